/*
 * Runs one step of a bid fetch, reading all its state through bps.fetchTask: it logs the step
 * against the ad unit and builds a result from the script's bid, or reuses the existing bid list
 * when there is none. The result then goes to the fetch's callback.
 */
package ad.view.support;

import android.util.Log;
import android.webkit.ValueCallback;

public class AddBidsTask extends SafeRunnable {
  public final BidProcessorState bps;
  public final AdRequest bid;

  public AddBidsTask(BidProcessorState bps, AdRequest bid) {
    this.bps = bps;
    this.bid = bid;
  }

  @Override
  public void onError(final Exception e) {
    // Even on failure the fetch callback still receives the bid list gathered so far, so it gets a
    // value.
    ErrorReporter.report(e, "attachBid");
    bps.fetchTask.callback.onReceiveValue(bps.fetchTask.bidList);
  }

  @Override
  public void runTask() {
    bps.fetchTask.bidder.tracker
      .logEvent(bps.fetchTask.adUnit.getId(), "addBidsAsync");
    ValueCallback<AdRequestFactory> vc;
    AdRequestFactory bidResult;

    if (bid == null) {
      BidManager.LOG.log(Log.INFO, "no bid returned from js");
      bidResult = bps.fetchTask.bidList;
      vc = bps.fetchTask.callback;
    } else {
      // The result comes from the bidder's bidFor, using this bid and the ad unit's info; both
      // branches deliver to the same callback.
      bidResult = bps.fetchTask.bidder.bidFor(
          bid, bps.fetchTask.adUnit.getInfo());
      BidManager.LOG.log(Log.DEBUG, "passing bid to main thread");
      vc = bps.fetchTask.callback;
    }

    vc.onReceiveValue(bidResult);
  }
}
