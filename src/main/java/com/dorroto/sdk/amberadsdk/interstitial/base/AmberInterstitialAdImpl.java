/*
 * Subclasses create the platform ad in initAd, start it in loadAd and answer isAdLoad, reporting
 * results to mAdListener. The analytics adapter is built once from the layer's step, load method
 * and ids with ad type 3. getAnalyticsAdapter returns that adapter, so analytics delegates can log
 * this ad's events.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

import java.lang.ref.WeakReference;

/**
 * Base of the platforms' interstitials: the listener they report to, and their analytics.
 */
public abstract class AmberInterstitialAdImpl extends AmberInterstitialAd implements IAdAnalytics {
    /**
     * Not final, so code holding the ad can replace the listener after construction.
     */
    public IInterstitialAdListener mAdListener;
    public final AdEventAnalyticsAdapter mAnalyticsAdapter;
    /**
     * Set by the first load result, so success and failure are reported at most once together.
     */
    public volatile boolean hasCallback;

    public AmberInterstitialAdImpl(Context context, int adStep, int adLoadMethod, int adPlatformId, String amberAppId,
                                   String amberPlacementId, String sdkAppId, String sdkPlacementId,
                                   IInterstitialAdListener adListener, WeakReference<Context> activityContext) {
        super(context, adStep, adLoadMethod, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        mAdListener = adListener;
        // Ad type 3 is passed again here, so the logged events carry the same type as the ad.
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adStep, context, adPlatformId, amberAppId, amberPlacementId,
                sdkPlacementId, 3, adLoadMethod, activityContext);
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract boolean isAdLoad();

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
