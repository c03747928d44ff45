/*
 * Records, through SimpleAdListenerDelegate, what an app's listener hears from an ad of any type
 * as short strings, so tests can compare one list with the expected order. The request entry is
 * the only one that carries a platform id, and the last loaded ad is kept for the test to use.
 */
package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's listener of any ad type that writes down the events it hears, and keeps the loaded ad.
 */
class EventRecorder extends SimpleAdListenerDelegate {
    /**
     * Entries in call order, taken from: request with the platform, loaded, error with the
     * message, show, click, closed, started, completed and rewarded.
     */
    final List<String> events = new ArrayList<>();
    /**
     * The ad from the latest onAdLoadSuccess; null until one arrives.
     */
    IAd loaded;

    @Override
    public void onAdRequest(IAd ad) {
        events.add("request " + ad.getAdPlatformId());
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        loaded = ad;
        events.add("loaded");
    }

    @Override
    public void onAdLoadFailure(AdError adError) {
        events.add("error " + adError.getErrorMsg());
    }

    @Override
    public void onAdShow(IAd ad) {
        events.add("show");
    }

    @Override
    public void onAdClick(IAd ad) {
        events.add("click");
    }

    @Override
    public void onAdClosed(IAd ad) {
        events.add("closed");
    }

    @Override
    public void onRewardVideoStarted(IRewardVideoAd ad) {
        events.add("started");
    }

    @Override
    public void onRewardVideoCompleted(IRewardVideoAd ad) {
        events.add("completed");
    }

    @Override
    public void onRewarded(IRewardVideoAd ad) {
        events.add("rewarded");
    }
}
