package ad.view.support;

import android.webkit.ValueCallback;

/**
 * Stand-in for the AppMonet bidder's fetch of bids for an ad unit, which can't be had here: the ad
 * unit, the bids it has so far, and the callback that takes the request to the ad server.
 */
public class FetchTask {
    public final BidManager bidder;
    public final AdUnit adUnit;
    public final AdRequestFactory bidList;
    public final ValueCallback<AdRequestFactory> callback;

    public FetchTask(BidManager bidder, AdUnit adUnit, AdRequestFactory bidList, ValueCallback<AdRequestFactory> callback) {
        this.bidder = bidder;
        this.adUnit = adUnit;
        this.bidList = bidList;
        this.callback = callback;
    }
}
