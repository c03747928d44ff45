// A stand-in for Google Mobile Ads' CustomEvent (play-services-ads), which can't be had here: what
// AdMob tells a custom event of its ad's life.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
    void onDestroy();

    void onPause();

    void onResume();
}
