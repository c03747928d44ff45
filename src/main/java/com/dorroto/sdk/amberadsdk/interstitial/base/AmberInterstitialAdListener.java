/*
 * The app-facing interstitial callbacks; AmberInterstitialManager translates SDK events into
 * these, and reduces failures to a message string.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

public interface AmberInterstitialAdListener {
    void onAdLoaded(AmberInterstitialAd ad);

    void onAdClicked(AmberInterstitialAd ad);

    void onAdRequest(AmberInterstitialAd ad);

    void onLoggingImpression(AmberInterstitialAd ad);

    void onAdClose(AmberInterstitialAd ad);

    void onError(String error);
}
