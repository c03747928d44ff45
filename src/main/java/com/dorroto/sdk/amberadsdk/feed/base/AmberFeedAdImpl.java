/*
 * Base for feed ads that turns a platform's asynchronous results into at most one success or
 * failure for the load stage and one for the render stage, and starts impression tracking once a
 * view is attached. A subclass reports the load through performLoadSuccessCallback or
 * performLoadFailCallback. When shouldRender() returns true, success is held back until
 * performRenderSuccessCallback supplies the rendered view. A render failure is still delivered as
 * onAdLoadFailure. Each failure is also sent to the analytics adapter as its error code string.
 */
package com.dorroto.sdk.amberadsdk.feed.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFeedAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;

import java.lang.ref.WeakReference;

public abstract class AmberFeedAdImpl<AdBean> extends AmberFeedAd
        implements IAdAnalytics {

    public final IFeedAdListener mAdListener;
    public final FeedMediaTemplate template;

    public View adView;

    /**
     * Separate once-only guards: hasCallback for the load stage and renderCallback for the render
     * stage. Because of this, a render result can still be reported after the load stage has
     * already fired.
     */
    public volatile boolean renderCallback;
    public volatile boolean hasCallback;

    public final AdEventAnalyticsAdapter mAnalyticsAdapter;

    /**
     * Set only through the tracker's setImpressionRecorded call. Once it is true,
     * setRecordImpression no longer creates trackers.
     */
    public boolean mImpressionRecorded = false;
    public AdBean mAdBean;

    public AmberFeedAdImpl(Context context, int adStep, int adLoadMethod, int adPlatformId, String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId, FeedMediaTemplate template, WeakReference<Context> activityContext, IFeedAdListener adListener) {
        super(context, adStep, adLoadMethod, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
        this.template = template;
        this.mAdListener = adListener;
        mAnalyticsAdapter = new AdEventAnalyticsAdapter(
                adStep,
                mContext,
                mAdPlatformId,
                mAmberAppId,
                mAmberPlacementId,
                mSdkPlacementId,
                3,
                adLoadMethod,
                activityContext
                );
    }
    /**
     * Only the first load result wins; any success or failure reported after it is dropped.
     */
    public final void performLoadFailCallback(int errorCode, String message) {
        if (!hasCallback) {
            hasCallback = true;
            mAdListener.onAdLoadFailure(AdError.create(this, errorCode, message));
            mAnalyticsAdapter.sendAdError(String.valueOf(errorCode));
        }
    }

    /**
     * Stores the bean and runs the onLoadSuccess hook before the listener is told. When rendering
     * is required, the listener stays silent here and waits for performRenderSuccessCallback.
     */
    public final void performLoadSuccessCallback(AdBean adResponse) {
        if (!hasCallback) {
            hasCallback = true;
            mAdBean = adResponse;

            onLoadSuccess(adResponse);

            if (!shouldRender()) {
                mAdListener.onAdLoadSuccess(this);
            }
        }
    }

    /**
     * The container argument is ignored; the view set by setAdView is returned, or null before
     * rendering.
     */
    @Override
    public View getAdView(ViewGroup viewGroup) {
        return getAdView();
    }

    /**
     * Creates a new tracker for the view, with thresholds of 50 percent viewed for 1000 ms. After
     * onAdShow fires, the view is removed from that tracker.
     */
    private void setRecordImpression(final View view) {
        if (mImpressionRecorded) {
            return;
        }

        final AmberImpressionTracker impressionTracker = new AmberImpressionTracker(view.getContext());
        impressionTracker.addView(view, new AmberImpressionInterface() {
            @Override
            public boolean isImpressionRecorded() {
                return mImpressionRecorded;
            }

            @Override
            public void recordImpression(View view) {
               if(mAdListener!=null)
                mAdListener.onAdShow(AmberFeedAdImpl.this);
                impressionTracker.removeView(view);
            }

            @Override
            public void setImpressionRecorded() {
                mImpressionRecorded = true;
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }
        });
    }

    /**
     * Subclass hook, called with the bean before any success callback; the default does nothing.
     */
    public void onLoadSuccess(AdBean adBean) {
    }

    /**
     * Acts only for rendering ads and only once. The message gets a "render failed:" prefix, so
     * listeners can tell it from a load failure.
     */
    public final void performRenderFailedCallback(int errorCode, String message) {
        if (shouldRender() && !renderCallback) {
            renderCallback = true;
            mAdListener.onAdLoadFailure(AdError.create(this, errorCode, "render failed:" + message));
            mAnalyticsAdapter.sendAdError(String.valueOf(errorCode));
        }
    }

    /**
     * The view is stored, and tracking started, before onAdLoadSuccess, so getAdView() already
     * returns it inside that callback.
     */
    public final void performRenderSuccessCallback(View adView) {
        if (shouldRender() && !renderCallback) {
            renderCallback = true;
            setAdView(adView);
            mAdListener.onAdLoadSuccess(this);
        }
    }

    /**
     * Default false makes load success final. A subclass returning true must later call one of the
     * render callbacks, or the listener never hears success.
     */
    public boolean shouldRender() {
        return false;
    }

    @Override
    public AdEventAnalyticsAdapter getAnalyticsAdapter() {
        return mAnalyticsAdapter;
    }

    public void setAdView(View adView) {
        this.adView = adView;
        setRecordImpression(adView);
    }

    public View getAdView() {
        return adView;
    }

}
