/*
 * The manager is its own IAdSpace and drives a MultiController built with an adapter listener, no
 * view binder and banner size 0. requestAd starts the controller's load. The inner listener casts
 * each IAd to AmberInterstitialAd and renames the events. Show becomes onLoggingImpression, and a
 * failure becomes onError with only its message. returnAdImmediately defers to the controller.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;

/**
 * Loads the interstitial of one placement through the layers of the ad config, and tells the app's
 * listener in its own terms.
 */
public class AmberInterstitialManager implements IAdSpace {
    public final AmberInterstitialAdListener mAdListener;
    public final MultiController mController;

    public AmberInterstitialManager(Context context, String amberAppId, String amberPlacementId,
                                    AmberInterstitialAdListener listener) {
        mAdListener = listener;
        // Passes no view binder and a size of 0, where the native manager forwards both.
        mController = new MultiController(context, amberAppId, amberPlacementId, this, new InterstitialListener(),
                null, 0);
    }

    public void requestAd() {
        mController.loadAd();
    }

    /**
     * A parallel placement reports its best ad loaded so far at once.
     */
    public void returnAdImmediately() {
        mController.returnAdImmediately();
    }

    private class InterstitialListener implements IInterstitialAdListener {
        @Override
        public void onAdRequest(IAd ad) {
            // The cast requires the controller to report only AmberInterstitialAd objects here;
            // any other IAd throws ClassCastException.
            mAdListener.onAdRequest((AmberInterstitialAd) ad);
        }

        @Override
        public void onAdLoadSuccess(IAd ad) {
            mAdListener.onAdLoaded((AmberInterstitialAd) ad);
        }

        @Override
        public void onAdLoadFailure(AdError adError) {
            // Only the message reaches the app; the rest of AdError is dropped.
            mAdListener.onError(adError.getErrorMsg());
        }

        @Override
        public void onAdClick(IAd ad) {
            mAdListener.onAdClicked((AmberInterstitialAd) ad);
        }

        @Override
        public void onAdShow(IAd ad) {
            // The SDK's show event becomes the app's impression callback.
            mAdListener.onLoggingImpression((AmberInterstitialAd) ad);
        }

        @Override
        public void onAdClosed(IAd ad) {
            mAdListener.onAdClose((AmberInterstitialAd) ad);
        }
    }
}
