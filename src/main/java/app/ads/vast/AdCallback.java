/*
 * Vast event listener that is also told when an ad is ready.
 */
package app.ads.vast;

public interface AdCallback extends VastEventListener
{
    void notifyReady ( );
}
