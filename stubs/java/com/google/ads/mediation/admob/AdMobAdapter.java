// A stand-in for Google Mobile Ads' AdMobAdapter (play-services-ads), which can't be had here: the
// key of an ad request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
