/*
 * Relays interstitial ad events from the ad SDK to the launch flow through the MainFlowCallback
 * held in a shared LaunchState. The callback is looked up on each event rather than captured at
 * construction, so whatever is on the state at that moment receives the call.
 */
package app.sale.core.presenter;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

/**
 * Passes a load to onAdLoaded, a close to onStartAdClosed and an error to
 * onInterstitialError. Clicks, requests and impressions are dropped.
 */
public class AdCallbackForwarder implements AmberInterstitialAdListener {
    /**
     * This state is shared with the other launch listeners. state.callback must be non-null
     * whenever a forwarded event arrives, because it is dereferenced without a check.
     */
    public final LaunchState state;

    public AdCallbackForwarder(LaunchState state) {
        this.state = state;
    }

    @Override // com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener
    public void onAdLoaded(AmberInterstitialAd interstitialAd) {
        // The loaded ad object is passed through unchanged.
        state.callback.onAdLoaded(interstitialAd);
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
        // A close goes to onStartAdClosed here, while AdLoadForwarder sends closes to
        // onGuideAdClosed.
        state.callback.onStartAdClosed(interstitialAd);
    }

    @Override // com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener
    public void onError(String error) {
        // The SDK's error text is passed on unchanged; AdLoadForwarder drops errors instead.
        state.callback.onInterstitialError(error);
    }
}
