// A stand-in for Google Mobile Ads' CustomEventNative (play-services-ads), which can't be had here:
// AdMob instantiates the class its mediation group names and requests the native ad through it.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.NativeMediationAdRequest;

public interface CustomEventNative extends CustomEvent {
    void requestNativeAd(Context context, CustomEventNativeListener listener, String serverParameter,
                         NativeMediationAdRequest mediationAdRequest, Bundle customEventExtras);
}
