/*
 * Parallel-mode wrapper: load results go only to the listener set through setParallelLoadListener,
 * tagged with this wrapper's controller, and never to the app listener directly; other events
 * reach the app through the base class.
 */
package com.dorroto.sdk.amberadsdk.listener.delegate.src;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.OnAdLoadListener;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;

public class ParallelAdListenerDelegateImpl extends AbstractAdListenerDelegate {
    public OnAdLoadListener mParallelLoadListener;

    public ParallelAdListenerDelegateImpl(IAdController adController, IAdListener adListener) {
        super(adController, adListener);
    }

    @Override
    public void onAdLoadFailure(AdError error) {
        // With no parallel listener set yet, the result is dropped.
        if (mParallelLoadListener != null) {
            mParallelLoadListener.onAdLoadFailure(mAdController, error);
        }
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        if (mParallelLoadListener != null) {
            mParallelLoadListener.onAdLoadSuccess(mAdController, ad);
        }
    }

    @Override
    public void setParallelLoadListener(OnAdLoadListener listener) {
        // Replaces any earlier listener; passing null stops further results.
        mParallelLoadListener = listener;
    }
}
