/*
 * Adds listener and analytics support to splash ads. The constructor keeps the splash listener and
 * builds an AdEventAnalyticsAdapter from fields the superclass has just set, which
 * getAnalyticsAdapter exposes through IAdAnalytics.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

import android.app.Activity;
import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

import java.lang.ref.WeakReference;

public abstract class AmberSplashAdImpl extends AmberSplashAd implements IAdAnalytics {

    public final ISplashAdListener mAdListener;

    public final AdEventAnalyticsAdapter mAnalyticsAdapter;

    /**
     * Volatile, so a value written on one thread is seen by reads on other threads; this class
     * itself neither reads nor writes it.
     */
    public volatile boolean hasCallback;

    public AmberSplashAdImpl(Activity activity, SplashParams splashParams, int adStep, int adLoadMethod,
                             int adPlatformId, String amberAppId, String amberPlacementId, String sdkAppId,
                             String sdkPlacementId, WeakReference<Context> activityContext, ISplashAdListener adListener) {
        super(activity,splashParams, adStep, adLoadMethod, adPlatformId, amberAppId,amberPlacementId,sdkAppId,sdkPlacementId);
        // The analytics adapter is built from base fields such as mAdStep and mContext, so it has
        // to follow the super call that fills them. The weak activity context goes straight to the
        // adapter.
        mAdListener = adListener;
        // 3: splash ad format for analytics
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(mAdStep, mContext,mAdPlatformId, mAmberAppId, mAmberPlacementId,
                mSdkPlacementId, 3, mAdLoadMethod,activityContext);
    }

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
