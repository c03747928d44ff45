package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base of the platforms' native ads. The app's layout is created with createAdView, filled with
 * renderAdView and made live (clicks, impression) with prepare. With refresh on, the ad reloads
 * itself every refreshInterval and renders the new content into the same view.
 */
public abstract class AmberNativeAdImpl extends AbstractAd implements INativeAd, IAdAnalytics {
    public INativeAdListener mAdListener;
    public final AdEventAnalyticsAdapter mAnalyticsAdapter;
    public final AmberViewBinder mViewBinder;
    public volatile boolean hasCallback;
    /**
     * A refresh load is under way.
     */
    public volatile boolean onRefresh;
    public volatile boolean startRefresh;
    public long refreshInterval;

    public AmberNativeAdImpl(Context context, int adStep, int adLoadMethod, int adPlatformId, String amberAppId,
                             String amberPlacementId, String sdkAppId, String sdkPlacementId, AmberViewBinder viewBinder,
                             INativeAdListener adListener, WeakReference<Context> activityContext) {
        super(context, adStep, adLoadMethod, 1, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        mViewBinder = viewBinder;
        mAdListener = adListener;
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adStep, context, adPlatformId, amberAppId, amberPlacementId,
                sdkPlacementId, 1, adLoadMethod, activityContext);
    }

    /**
     * Turns refresh on; the platform's override schedules the next load.
     */
    public void startRefresh(long refreshInterval) {
        startRefresh = true;
        onRefresh = true;
        this.refreshInterval = refreshInterval;
    }

    /**
     * A refreshing ad renders new content into the views of its last render.
     */
    public boolean isRefreshAd() {
        return startRefresh;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract View createAdView(ViewGroup parent);

    public abstract AmberNativeViewHolder renderAdView(View view);

    public abstract void prepare(View view);

    public abstract void prepare(View view, List<View> clickViews);

    public abstract void setViewBinder(AmberViewBinder viewBinder);

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
