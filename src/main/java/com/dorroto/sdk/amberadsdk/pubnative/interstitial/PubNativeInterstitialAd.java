/*
 * Wraps a third-party interstitial in the SDK's interstitial base class. The constructor keeps the
 * Activity held by the weak context, if any, and calls initAd, which builds the interstitial with
 * a listener for the first load result, impressions, clicks and dismissal. Without an Activity, no
 * interstitial is created and a single load failure is reported instead; after that, loadAd and
 * showAd do nothing and destroyAd only reports destruction. isAdLoad relies on the interstitial's
 * own readiness check.
 */
package com.dorroto.sdk.amberadsdk.pubnative.interstitial;

import android.app.Activity;
import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.lang.ref.WeakReference;

import net.pubnative.lite.sdk.interstitial.PNInterstitialAd;

public class PubNativeInterstitialAd extends AmberInterstitialAdImpl {
    public final static String TAG = "PubNativeInterstitialAd";

    public PNInterstitialAd mInterstitial;
    public Activity activity;

    public PubNativeInterstitialAd(Context context, int adStep, int adLoadMethod, String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId, IInterstitialAdListener listener, WeakReference<Context> contextWeakReference) {
        super(context, adStep, adLoadMethod, 50011, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, listener, contextWeakReference);
        if (contextWeakReference.get() instanceof Activity) {
            this.activity = (Activity) contextWeakReference.get();
        }
        initAd();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        // This failure fires from inside the constructor, so the listener passed in receives it
        // before the caller even holds the object.
        if (activity == null) {
            if (!hasCallback) {
                hasCallback = true;
                mAdListener.onAdLoadFailure(AdError.create(PubNativeInterstitialAd.this, "activity is null"));
                mAnalyticsAdapter.sendAdError("activity is null");
            }
            return;
        }
        mInterstitial = new PNInterstitialAd(activity, mSdkPlacementId, new PNInterstitialAd.Listener() {
            @Override
            public void onInterstitialLoaded() {
                // Only the first load result is forwarded; hasCallback blocks any later success or
                // failure from reaching the listener.
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadSuccess(PubNativeInterstitialAd.this);
                }
            }

            @Override
            public void onInterstitialLoadFailed(Throwable error) {
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(PubNativeInterstitialAd.this, error.getMessage()));
                    mAnalyticsAdapter.sendAdError(error.getMessage());
                }
            }

            @Override
            public void onInterstitialImpression() {
                // Impressions, clicks and dismissals are forwarded every time, independent of
                // hasCallback.
                mAdListener.onAdShow(PubNativeInterstitialAd.this);
            }

            @Override
            public void onInterstitialClick() {
                mAdListener.onAdClick(PubNativeInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed() {
                mAdListener.onAdClosed(PubNativeInterstitialAd.this);
            }
        });
    }

    @Override
    public void loadAd() {
        // With no interstitial, nothing is loaded and onAdRequest is not reported.
        if (mInterstitial != null) {
            AmberAdLog.v(TAG + "loadAd");
            mInterstitial.load();
            mAdListener.onAdRequest(PubNativeInterstitialAd.this);
        }
    }

    @Override
    public boolean isAdLoad() {
        // Returns false both when no interstitial was created and when one exists but is not yet
        // ready.
        return mInterstitial == null ? false : mInterstitial.isReady();
    }

    @Override
    public void showAd() {
        if (mInterstitial != null) {
            AmberAdLog.v(TAG + "showAd");
            mInterstitial.show();
        }
    }

    @Override
    public void destroyAd() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
        // Destruction is reported even when no interstitial was ever created.
        notifyAdDestroy();
    }
}
