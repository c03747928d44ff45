/*
 * Turns an ad server response into a loaded interstitial or a load failure, and drives the
 * InterstitialAd's numeric state to match. The callback checks the response in a fixed order: null
 * response, unsuccessful response, missing ad data, then an empty title. The first check that
 * fails goes to failLoad. When every check passes, it requests state 2 and then hands the
 * converted data to the ad's load-success dispatch. onComplete does nothing.
 */
package app.interstitial.ui;

import android.content.Context;
import android.text.TextUtils;

import ad.request.AdRequester.RequestListener;

import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.data.ResponseData;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;
import com.dorroto.sdk.avazusdk.interstitial.InterstitialAd;

/**
 * 处理插屏展示的加载机制
 */
public final class InterstitialLoader {

    public Context context;
    public InterstitialAd interstitialAd;

    public InterstitialLoader(Context context, InterstitialAd interstitialAd) {
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    public final RequestListener callback = new RequestListener() {
        @Override
        public void onSuccess(Context context, Object data) {
            ResponseData rd = (ResponseData) data;
            if (rd == null) {
                failLoad(InterstitialLoader.this, new AdError(-1, "response data is null"));
                return;
            }
            if (!rd.isSuccess()) {
                failLoad(InterstitialLoader.this, new AdError(-1, rd.getMessage()));
                return;
            }
            if (rd.getAdData() == null) {
                failLoad(InterstitialLoader.this, new AdError(-1, "ad data is null"));
                return;
            }
            // The data is converted to its interstitial form first, so the title check applies to
            // the converted title.
            SimpleAdData adData = rd.getAdData().toSimpleInterstitialAdData();
            if (TextUtils.isEmpty(adData.title)) {
                failLoad(InterstitialLoader.this, new AdError(-1, "ad no title"));
                return;
            }
            // 2: loaded
            interstitialAd.attemptStateTransition(2);
            interstitialAd.dispatchOnAdLoadSuccess(adData);
        }

        @Override
        public void onFailed(Context context, String message) {
            failLoad(InterstitialLoader.this, new AdError(-1, message));
        }

        @Override
        public void onComplete(Context context) {
        }

    };

    /**
     * Sends the failure to the ad before requesting state 4. Listeners therefore hear of the
     * failure before the ad is moved to destroyed. Every failure path in the callback ends here.
     */
    public static void failLoad(InterstitialLoader loader, AdError error) {
        loader.interstitialAd.dispatchOnAdLoadFailure(error);
        // 4: destroyed
        loader.interstitialAd.attemptStateTransition(4);
    }

}
