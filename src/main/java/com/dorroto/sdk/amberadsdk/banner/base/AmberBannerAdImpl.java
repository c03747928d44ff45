/*
 * Subclasses create the platform banner in initAd and load it in loadAd, then hand its view to
 * setAdView. setAdView registers the view with a new impression tracker. Every tracker's check
 * reads mImpressionRecorded before anything else and sets it after recording. As a result, a
 * banner reports onAdShow to its listener at most once, even if setAdView is called again.
 * Analytics events go through the adapter built in the constructor with ad type 2.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;
import android.view.View;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;

import java.lang.ref.WeakReference;

/**
 * Base of the platforms' banners; a loaded banner's view is set with setAdView. The banner is
 * shown once half of it has been on screen for a second.
 */
public abstract class AmberBannerAdImpl extends AbstractAd implements IBannerAd, IAdAnalytics {
    public IBannerAdListener mAdListener;
    public final AdEventAnalyticsAdapter mAnalyticsAdapter;
    public final int bannerSize;
    public volatile boolean hasCallback;
    public View mAdView;
    /**
     * Read and written on the main thread by the trackers' checks; once true, a tracker drops the
     * view without calling recordImpression.
     */
    public boolean mImpressionRecorded;

    public AmberBannerAdImpl(Context context, int adStep, int adLoadMethod, int adPlatformId, String amberAppId,
                             String amberPlacementId, String sdkAppId, String sdkPlacementId, int bannerSize,
                             WeakReference<Context> activityContext, IBannerAdListener adListener) {
        super(context, adStep, adLoadMethod, 2, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        this.bannerSize = bannerSize;
        mAdListener = adListener;
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(adStep, context, adPlatformId, amberAppId, amberPlacementId,
                sdkPlacementId, 2, adLoadMethod, activityContext);
    }

    public abstract void initAd();

    public abstract void loadAd();

    public void setAdView(View adView) {
        mAdView = adView;
        // Each call builds its own tracker, which keeps itself running through its handler's
        // pending check until the view is recorded or collected.
        new AmberImpressionTracker(mContext).addView(adView, new AmberImpressionInterface() {
            @Override
            public int getImpressionMinPercentageViewed() {
                // With the 1000 ms below, a 320x50 banner needs at least 8000 of its 16000 pixels
                // on screen for one second.
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                return mImpressionRecorded;
            }

            @Override
            public void recordImpression(View view) {
                // Reports the show to this banner's listener; the tracker then sets the flag and
                // stops watching the view.
                mAdListener.onAdShow(AmberBannerAdImpl.this);
            }

            @Override
            public void setImpressionRecorded() {
                mImpressionRecorded = true;
            }
        });
    }

    /**
     * Null until a subclass calls setAdView.
     */
    public View getAdView() {
        return mAdView;
    }

    @Override
    public int getBannerSize() {
        return bannerSize;
    }

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }
}
