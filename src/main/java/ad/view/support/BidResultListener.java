/*
 * Callback that receives a BidResult once one is available.
 */
package ad.view.support;

public interface BidResultListener {
  public void onResult(final BidResult bidResult);
}
