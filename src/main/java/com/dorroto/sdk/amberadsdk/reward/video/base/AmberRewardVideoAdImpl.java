/*
 * Each platform's rewarded video gets AbstractAd's shared fields with ad type 4 and its own
 * AdEventAnalyticsAdapter with the same step, ids and load method. Subclasses do the platform work
 * in initAd, loadAd and showAd and report through mAdListener.
 */
package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

import java.lang.ref.WeakReference;

/**
 * Base of the platforms' rewarded videos.
 */
public abstract class AmberRewardVideoAdImpl extends AbstractAd implements IRewardVideoAd, IAdAnalytics {
    public IRewardVideoAdListener mAdListener;
    public final AdEventAnalyticsAdapter mAnalyticsAdapter;
    /**
     * Never set here. Being volatile, a write on one thread is seen by a callback running on
     * another.
     */
    public volatile boolean hasCallback;

    public AmberRewardVideoAdImpl(Context context, int adStep, int adLoadMethod, int adPlatformId, String amberAppId,
                                  String amberPlacementId, String sdkAppId, String sdkPlacementId,
                                  IRewardVideoAdListener adListener, WeakReference<Context> activityContext) {
        super(context, adStep, adLoadMethod, 4, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        mAdListener = adListener;
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adStep, context, adPlatformId, amberAppId, amberPlacementId,
                sdkPlacementId, 4, adLoadMethod, activityContext);
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd();

    public abstract boolean isAdLoad();

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
