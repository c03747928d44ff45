/*
 * Front end for parallel ad loading: the constructor picks one of three result-combining
 * strategies by loadAdStrategy and wraps the caller's IAdListener in a ParallelCallbackProxy that
 * the strategy reports to. Load results passed to this proxy go unchanged to the chosen strategy,
 * which decides when to report one success or one failure.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.controller.OnAdLoadListener;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;
import com.dorroto.sdk.amberadsdk.manager.IParallelAdapter;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class ParallelAdapterProxy implements IParallelAdapter<IAdController, IAd> {

    public static final String TAG = "ParallelAdapterProxy";

    /**
     * Adapts the controller-aware callback to the plain IAdListener by dropping the controller
     * after logging; a null listener makes every callback only log.
     */
    public static class ParallelCallbackProxy implements IParallelCallback {

        public IAdListener mAdListener;

        public ParallelCallbackProxy(IAdListener adListener) {
            mAdListener = adListener;
        }

        @Override
        public void onAdLoadFailure(IAdController adController, AdError adError) {
            logInfo(TAG, adController, "onAdLoadFailure");
            if (mAdListener != null) {
                mAdListener.onAdLoadFailure(adError);
            }
        }

        @Override
        public void onAdLoadSuccess(IAdController adController, IAd ad) {
            logInfo(TAG, adController, "onAdLoadSuccess");
            if (mAdListener != null) {
                mAdListener.onAdLoadSuccess(ad);
            }
        }

        @Override
        public void onAdShow(IAdController adController, IAd ad) {
            logInfo(TAG, adController, "onAdShow");
            // Show events reach the listener only when it also implements IOnAdShowListener;
            // otherwise they are only logged.
            if (mAdListener instanceof IOnAdShowListener) {
                ((IOnAdShowListener) mAdListener).onAdShow(ad);
            }
        }
    }

    public OnAdLoadListener mOnAdLoadListener;

    public ParallelAdapterProxy(Context context,
                                int loadAdStrategy,
                                int placementType,
                                String layerId,
                                String groupId,
                                int groupType,
                                long timeout,
                                int adCount,
                                IAdListener adListener) {
        final ParallelCallbackProxy callback = new ParallelCallbackProxy(adListener);
        // Strategy 3 uses the replace listener, 4 the interruptible adapter with no deadline, and
        // any other value the adapter with a timeout, so timeout is read only in that last case.
        if (loadAdStrategy == 3) {
            mOnAdLoadListener = new ParallelReplaceLoadListenerImpl(context, loadAdStrategy, placementType, layerId,
                groupId, groupType, adCount, callback);
        } else if(loadAdStrategy == 4){
            mOnAdLoadListener = new ParallelInterruptibleAdapterImpl(context, adCount, callback);
        } else {
            mOnAdLoadListener = new OldParallelAdapterImpl(context, adCount, timeout, callback);
        }
    }

    /**
     * Writes a verbose log line of tag, event and controller; events from a MultiController are
     * not logged.
     */
    public static void logInfo(String tag, IAdController adController, String logInfo) {
        if (adController instanceof MultiController) {
            return;
        }
        AmberAdLog.v(String.format("%s ==> %s # %s", tag, logInfo, adController.toString()));
    }

    @Override
    public void onAdLoadFailure(IAdController adController, AdError adError) {
        mOnAdLoadListener.onAdLoadFailure(adController, adError);
    }

    @Override
    public void onAdLoadSuccess(IAdController adController, IAd ad) {
        mOnAdLoadListener.onAdLoadSuccess(adController, ad);
    }

    @Override
    public void returnAdImmediately() {
        // Forwarded only when the chosen strategy also implements IParallelAdapter, as the
        // interruptible and timeout adapters do; otherwise the call does nothing.
        if (mOnAdLoadListener instanceof IParallelAdapter) {
            ((IParallelAdapter) mOnAdLoadListener).returnAdImmediately();
        }
    }
}
