/*
 * Keeps the most recently loaded interstitial ad on the detail activity's interstitialAd field and
 * ignores every other ad event.
 */
package app.sale.detail;

import com.renrafen.appsale.ui.detail.SaleDetailActivity;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

public class SaleDetailAdListener implements AmberInterstitialAdListener {

    public final SaleDetailActivity activity;

    public SaleDetailAdListener(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(AmberInterstitialAd ad) {
    }

    @Override
    public void onAdLoaded(AmberInterstitialAd ad) {
        // Each load replaces whatever ad was stored before, and nothing here clears the field on
        // close or error.
        activity.interstitialAd = ad;
    }

    @Override
    public void onAdRequest(AmberInterstitialAd ad) {

    }

    @Override
    public void onLoggingImpression(AmberInterstitialAd ad) {

    }

    @Override
    public void onAdClose(AmberInterstitialAd ad) {

    }

    @Override
    public void onError(String error) {

    }
}
