/*
 * Serial-mode wrapper: the controllers in a chain load one after another, a failure or timeout
 * starts the next controller, and a success goes to the app listener without starting another.
 * Only the last controller reports a failure to the app, using the most recent error.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.src;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;
import com.dorroto.sdk.amberadsdk.helper.SerialTimeOut;

public class SerialAdListenerDelegateImpl extends AbstractAdListenerDelegate {
    /**
     * Holds the last error seen; loadNextChainAd reports it only when no next controller exists.
     */
    public AdError mAdError;
    public SerialTimeOut serialTimeOut;

    public SerialAdListenerDelegateImpl(final IAdController controller, IAdListener listener) {
        super(controller, listener);
        // The first request arms this timeout. If it fires before a result arrives, the chain advances
        // as if the load had failed.
        serialTimeOut = new SerialTimeOut(15000L);
    }

    /**
     * After a real failure ad is null, so the stored error is reported as is; after a timeout ad
     * is the requested ad, and its analytics adapter, if any, sends a timeout event and replaces
     * the stored error.
     */
    private void loadNextChainAd(IAd ad) {
        if (mAdController.hasNextAdController()) {
            mAdController.getNextAdController().loadAd();
        } else {
            IAdAnalytics adAnalytics = ad instanceof IAdAnalytics ? (IAdAnalytics) ad : null;
            AdEventAnalyticsAdapter eventAnalytics = (adAnalytics != null) ? adAnalytics.getAnalyticsAdapter() : null;
            if (eventAnalytics != null) {
                eventAnalytics.sendTimeoutAdError("error_timeout");
                mAdError = AdError.create(mAdController, "error_timeout");
            }

            // Covers a timeout at the chain's end with no analytics adapter and no earlier
            // failure, so the app still gets an AdError from AdError.create.
            if (mAdError == null) {
                mAdError = AdError.create(mAdController, "");
            }

            if (mAdListener != null) {
                mAdListener.onAdLoadFailure(mAdError);
            }
        }
    }

    @Override
    public void onAdRequest(final IAd ad) {
        super.onAdRequest(ad);
        // A refreshing native ad requests again; the timeout is of its first load only.
        if (serialTimeOut.hasTimeOutChecked) {
            return;
        }
        serialTimeOut.serialCheckTimeOut(new SerialTimeOut.OnTimeOutListener() {
            @Override
            public void onTimeOut() {
                loadNextChainAd(ad);
            }
        });
    }

    @Override
    public void onAdLoadFailure(AdError error) {
        mAdError = error;
        // A result arriving after isTimeOut() turns true is ignored here; the error is still
        // stored first.
        if (serialTimeOut.isTimeOut()) {
            return;
        }

        serialTimeOut.serialNotify();
        loadNextChainAd(null);
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        if (serialTimeOut.isTimeOut()) {
            return;
        }

        // serialNotify runs before the app callback, so the timeout learns of the result before
        // app code runs.
        serialTimeOut.serialNotify();
        if (mAdListener != null) {
            mAdListener.onAdLoadSuccess(ad);
        }
    }
}
