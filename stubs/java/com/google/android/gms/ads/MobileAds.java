// A stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 17-19), which can't be
// had here: a unit id of the form ca-app-pub-<digits>/<digits> loads a plain ad, any other fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.IntConsumer;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context.getApplicationContext());
        }
        return rewardedVideoAd;
    }

    /**
     * Answers a load on the main thread, as the SDK does.
     */
    static void load(String adUnitId, Runnable onLoaded, IntConsumer onFailed) {
        if (TextUtils.isEmpty(adUnitId)) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        boolean valid = adUnitId.matches("ca-app-pub-\\d+/\\d+");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                onLoaded.run();
            } else {
                onFailed.accept(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }
}
