/*
 * Relays a second interstitial's events from the ad SDK to the MainFlowCallback held in a shared
 * LaunchState, forwarding only loads and closes. Clicks, requests, impressions and errors stop
 * here.
 */
package app.sale.core.presenter;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

/**
 * Unlike AdCallbackForwarder, this hands a loaded ad straight to onGuideAdLoaded and sends a
 * close to onGuideAdClosed.
 */
public class AdLoadForwarder implements AmberInterstitialAdListener {
    /**
     * state.callback is read at event time and must be non-null whenever a load or close arrives.
     */
    public final LaunchState state;

    public AdLoadForwarder(LaunchState state) {
        this.state = state;
    }

    @Override // com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener
    public void onAdLoaded(AmberInterstitialAd interstitialAd) {
        // The loaded ad object is passed through unchanged to the callback.
        state.callback.onGuideAdLoaded(interstitialAd);
    }

    @Override // com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener
    public void onAdClicked(AmberInterstitialAd interstitialAd) {
    }

    @Override // com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener
    public void onAdRequest(AmberInterstitialAd interstitialAd) {
    }

    @Override // com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener
    public void onLoggingImpression(AmberInterstitialAd interstitialAd) {
    }

    @Override // com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener
    public void onAdClose(AmberInterstitialAd interstitialAd) {
        state.callback.onGuideAdClosed(interstitialAd);
    }

    /**
     * Errors are not forwarded, so onInterstitialError never hears of a failure from this
     * listener.
     */
    @Override // com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener
    public void onError(String error) {
    }
}
