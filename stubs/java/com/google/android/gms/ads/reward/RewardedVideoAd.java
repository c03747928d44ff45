// A stand-in for Google Mobile Ads' RewardedVideoAd (play-services-ads), which can't be had here:
// the loaded video shows as AdActivity, and closing it completes the video and gives the reward.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class RewardedVideoAd {
    private final InterstitialAd video;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        video = new InterstitialAd(context);
        video.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            }

            @Override
            public void onAdLeftApplication() {
                listener.onRewardedVideoAdLeftApplication();
            }

            // Closing always completes the video and grants an empty reward in this stub, whereas
            // the library rewards only a video watched through.
            @Override
            public void onAdClosed() {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        video.setAdUnitId(adUnitId);
        video.loadAd(request);
    }

    public boolean isLoaded() {
        return video.isLoaded();
    }

    public void show() {
        video.show();
    }

    /**
     * Releases nothing in this stub.
     */
    public void destroy() {
    }
}
