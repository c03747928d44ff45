/*
 * Like the interstitial manager, it acts as the IAdSpace of a MultiController, which here receives
 * the view binder and banner size. Its inner listener renames SDK events for the app and wraps
 * each IAd in an AmberMultiNativeAd. It caches the last wrapper, so consecutive events of one ad
 * reach the app as the same object. The chain-start event is forwarded with this manager in place
 * of the ad space.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * Loads the native ad of one placement through the layers of the ad config, rendered into the
 * binder's layout, and tells the app's listener in its own terms.
 */
public class AmberMultiNativeManager implements IAmberMultiNativeManager {
    public final AmberMultiNativeAdListener mAdListener;
    /**
     * Kept so each new wrapper gets the same size that was passed to the controller.
     */
    public final int mBannerSize;
    public final MultiController mController;
    /**
     * Wrapper of the most recent ad; replaced whenever an event arrives for a different IAd.
     */
    public AmberMultiNativeAd mMultiNativeAd;

    public AmberMultiNativeManager(Context context, String amberAppId, String amberPlacementId,
                                   AmberViewBinder viewBinder, AmberMultiNativeAdListener listener, int bannerSize) {
        mAdListener = listener;
        mBannerSize = bannerSize;
        mController = new MultiController(context, amberAppId, amberPlacementId, this, new MultiNativeListener(),
                viewBinder, bannerSize);
    }

    @Override
    public void requestAd() {
        mController.loadAd();
    }

    /**
     * The app gets one AmberMultiNativeAd for all the events of the same ad.
     */
    private AmberMultiNativeAd toMultiNativeAd(IAd ad) {
        // Compares by identity. A request for ad A creates wrapper W, and A's load reuses W. An
        // event for B then replaces W, so a later event for A gets a new wrapper.
        if (mMultiNativeAd == null || mMultiNativeAd.mAd != ad) {
            mMultiNativeAd = new AmberMultiNativeAd(ad, mBannerSize);
        }
        return mMultiNativeAd;
    }

    private class MultiNativeListener implements INativeAdListener, IOnAdChainBeginRunListener {
        @Override
        public void onAdChainBeginRun(IAdSpace adSpace) {
            // Passes this manager, not the adSpace argument, so the app receives the object it
            // created.
            mAdListener.onMultiNativeAdChainBeginRun(AmberMultiNativeManager.this);
        }

        @Override
        public void onAdRequest(IAd ad) {
            mAdListener.onAdRequest(toMultiNativeAd(ad));
        }

        @Override
        public void onAdLoadSuccess(IAd ad) {
            mAdListener.onAdLoaded(toMultiNativeAd(ad));
        }

        @Override
        public void onAdLoadFailure(AdError adError) {
            // Failures carry no ad, so no wrapper is made.
            mAdListener.onAdFailed(adError.getErrorMsg());
        }

        @Override
        public void onAdClick(IAd ad) {
            mAdListener.onAdClick(toMultiNativeAd(ad));
        }

        @Override
        public void onAdShow(IAd ad) {
            mAdListener.onAdImpression(toMultiNativeAd(ad));
        }

        @Override
        public void onAdClosed(IAd ad) {
            mAdListener.onAdClose(toMultiNativeAd(ad));
        }
    }
}
