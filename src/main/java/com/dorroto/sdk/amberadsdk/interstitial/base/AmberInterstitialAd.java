package com.dorroto.sdk.amberadsdk.interstitial.base;

/**
 * A loaded interstitial the app can show.
 */
public interface AmberInterstitialAd {
    void showAd();
}
