// A stand-in for Facebook Audience Network's InterstitialAdListener (audience-network-sdk), which
// can't be had here.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
