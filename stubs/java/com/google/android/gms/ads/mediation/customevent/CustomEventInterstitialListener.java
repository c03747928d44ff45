// A stand-in for Google Mobile Ads' CustomEventInterstitialListener (play-services-ads), which can't
// be had here.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener extends CustomEventListener {
    void onAdLoaded();
}
