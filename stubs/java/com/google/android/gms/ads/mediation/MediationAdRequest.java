// A stand-in for Google Mobile Ads' MediationAdRequest (play-services-ads), which can't be had here:
// the publisher's request as a custom event gets it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
