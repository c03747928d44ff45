// A stand-in for Google Mobile Ads' CustomEventBannerListener (play-services-ads), which can't be had
// here.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener extends CustomEventListener {
    void onAdLoaded(View view);
}
