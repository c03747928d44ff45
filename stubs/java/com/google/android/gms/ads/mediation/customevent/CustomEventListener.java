// A stand-in for Google Mobile Ads' CustomEventListener (play-services-ads), which can't be had
// here: what a custom event tells AdMob of its ad.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdLeftApplication();

    void onAdOpened();
}
