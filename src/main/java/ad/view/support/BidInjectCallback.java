/*
 * Ignores the value it receives and asks the ad view's web view to run its inject function with
 * the stored bid data.
 */
package ad.view.support;

import android.util.Log;
import android.webkit.ValueCallback;

import com.solberen.bidder.AdView;

/**
 * Injects the stored bid into the ad view when the callback fires.
 */
public class BidInjectCallback implements ValueCallback {

    public final AdView adView;
    public final String bidData;

    public BidInjectCallback(AdView adView, String json) {
        this.adView = adView;
        this.bidData = json;
    }

    @Override
    public void onReceiveValue(Object ok) {

        AdView.LOG.log(Log.DEBUG, new String[]{"requesting inject of bid"});
        // The bid data is encoded with UrlEncoder, then quoted, and passed as the only argument.
        adView.executeJs(adView.webView, "inject", null, new String[]{adView.quote(UrlEncoder.encode(bidData))});
        AdView.LOG.log(Log.DEBUG, new String[]{"bid injection complete"});
    }
}
