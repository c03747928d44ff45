// A stand-in for Google Mobile Ads' RewardItem (play-services-ads), which can't be had here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
