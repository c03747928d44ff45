/*
 * Base for the per-controller listener wrappers. It forwards each non-load event straight to the
 * app listener and checks the listener's type before any optional callback. Load success and
 * failure are left to the serial and parallel subclasses, which decide how a load result moves
 * through the controller chain.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.src;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.OnAdLoadListener;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;
import com.dorroto.sdk.amberadsdk.listener.delegate.src.core.ISrcAdListenerDelegate;

public abstract class AbstractAdListenerDelegate implements ISrcAdListenerDelegate {
    /**
     * Subclasses use it to start the next controller or to tag parallel load results with their
     * source.
     */
    public final IAdController mAdController;
    public final IAdListener mAdListener;

    public AbstractAdListenerDelegate(IAdController adController, IAdListener adListener) {
        mAdController = adController;
        mAdListener = adListener;
    }

    @Override
    public void onAdChainBeginRun(IAdSpace adSpace) {
        if (mAdListener instanceof IOnAdChainBeginRunListener) {
            ((IOnAdChainBeginRunListener) mAdListener).onAdChainBeginRun(adSpace);
        }
    }

    @Override
    public void onAdRequest(IAd ad) {
        // Request and click belong to the base IAdListener, so a null check is the only gate; the
        // other forwarders use instanceof, which is also false for null.
        if (mAdListener != null) {
            mAdListener.onAdRequest(ad);
        }
    }

    @Override
    public void onAdTick(long remainingTime) {
        if (mAdListener instanceof ISplashAdListener) {
            ((ISplashAdListener) mAdListener).onAdTick(remainingTime);
        }
    }

    /**
     * ad is read before any listener check, so a null ad throws NullPointerException; the early
     * return drops the show whatever type the listener has.
     */
    @Override
    public void onAdShow(IAd ad) {
        // ads with load method 3 do not forward the show event
        if (ad.getAdLoadMethod() == 3) {
            return;
        }

        if (mAdListener instanceof IOnAdShowListener) {
            ((IOnAdShowListener) mAdListener).onAdShow(ad);
        }
    }

    @Override
    public void onAdClick(IAd ad) {
        if (mAdListener != null) {
            mAdListener.onAdClick(ad);
        }
    }

    @Override
    public void onAdClosed(IAd ad) {
        if (mAdListener instanceof IOnAdClosedListener) {
            ((IOnAdClosedListener) mAdListener).onAdClosed(ad);
        }
    }

    @Override
    public void onRewardVideoStarted(IRewardVideoAd ad) {
        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewardVideoStarted(ad);
        }
    }

    @Override
    public void onRewarded(IRewardVideoAd ad) {
        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewarded(ad);
        }
    }

    @Override
    public void onRewardVideoCompleted(IRewardVideoAd ad) {
        if (mAdListener instanceof IRewardVideoAdListener) {
            ((IRewardVideoAdListener) mAdListener).onRewardVideoCompleted(ad);
        }
    }

    /**
     * Serial wrappers inherit this no-op, so a listener passed to them is discarded and receives
     * no load results.
     */
    @Override
    public void setParallelLoadListener(OnAdLoadListener listener) {
        //do not support
    }
}
