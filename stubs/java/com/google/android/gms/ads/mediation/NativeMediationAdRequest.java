// A stand-in for Google Mobile Ads' NativeMediationAdRequest (play-services-ads), which can't be had
// here.
package com.google.android.gms.ads.mediation;

public interface NativeMediationAdRequest extends MediationAdRequest {
    boolean isUnifiedNativeAdRequested();
}
