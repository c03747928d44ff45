/*
 * Gives empty bodies for every callback of IAdListenerDelegate, which spans all the ad listener
 * types. AnalyticsDelegateImpl and PixalateDelegateImpl extend it, and a bare instance serves as
 * AmberInterstitialAd.EMPTY_LISTENER.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.listener.delegate.dest.core.IAdListenerDelegate;

/**
 * Does nothing with any event; a delegate overrides only the events it handles.
 */
public class SimpleAdListenerDelegate implements IAdListenerDelegate {
    @Override
    public void onAdChainBeginRun(IAdSpace adSpace) {
    }

    /**
     * The splash tick takes only the remaining time and no ad, as ISplashAdListener declares it.
     */
    @Override
    public void onAdTick(long remainingTime) {
    }

    @Override
    public void onAdRequest(IAd ad) {
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
    }

    /**
     * Failures arrive as an AdError, not as an ad.
     */
    @Override
    public void onAdLoadFailure(AdError adError) {
    }

    @Override
    public void onAdShow(IAd ad) {
    }

    @Override
    public void onAdClick(IAd ad) {
    }

    @Override
    public void onAdClosed(IAd ad) {
    }

    /**
     * The three reward callbacks take an IRewardVideoAd rather than a plain IAd.
     */
    @Override
    public void onRewarded(IRewardVideoAd ad) {
    }

    @Override
    public void onRewardVideoStarted(IRewardVideoAd ad) {
    }

    @Override
    public void onRewardVideoCompleted(IRewardVideoAd ad) {
    }
}
