/*
 * Wraps a third-party banner view in the SDK's banner base class. The constructor keeps the
 * Activity if the weak context holds one, then calls initAd. initAd replaces any existing view
 * with a standard banner, or with a medium-rectangle view for size 1003, and registers an activity
 * listener that destroys the ad when an activity is destroyed. loadAd starts the view's request
 * and reports the request, the first load outcome and clicks to the listener; a successful load
 * attaches the view through setAdView. destroyAd releases the view and reports the destruction.
 */
package com.dorroto.sdk.amberadsdk.pubnative.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.lang.ref.WeakReference;

import net.pubnative.lite.sdk.views.PNAdView;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

public class PubNativeBannerAd extends AmberBannerAdImpl {
    public static final String TAG = "PubNativeBannerAd";

    /**
     * Created by initAd, which the constructor always calls, so loadAd and destroyAd can expect a
     * view to exist.
     */
    public PNAdView mAdView;
    /**
     * Null when the weak reference holds a non-Activity context or has already been cleared; in
     * that case no lifecycle listener is registered.
     */
    public Activity activity;

    public PubNativeBannerAd(Context context, int adStep, int adLoadMethod, String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId, int bannerSize, WeakReference<Context> contextWeakReference, IBannerAdListener listener) {
        super(context, adStep, adLoadMethod, 50011, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, bannerSize, contextWeakReference, listener);
        if (contextWeakReference.get() instanceof Activity) {
            this.activity = (Activity) contextWeakReference.get();
        }
        initAd();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // Destroys the previous view first, so a repeated initAd does not leave the old view
        // alive.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        // 1003 is the 300x250 medium rectangle size
        if (bannerSize != 1003) {
            mAdView = new PNBannerAdView(mContext);
        } else {
            mAdView = new PNMRectAdView(mContext);
        }
        AmberAdLog.i(TAG + " placementId = " + mSdkPlacementId);
        if (activity != null) {
            // Of all the lifecycle callbacks, only the destroyed one does any work: it destroys
            // this ad and then removes the listener so it cannot run again.
            AdActivityUtils.getInstance().addListener(activity, new AdActivityUtils.AdActivityListener() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    destroy();
                    AdActivityUtils.getInstance().removeListener(this);
                }
            });
        }
    }

    @Override
    public void loadAd() {
        AmberAdLog.v(TAG + " loadAd");
        mAdView.load(mSdkPlacementId, new PNAdView.Listener() {

            @Override
            public void onAdLoaded() {
                // hasCallback lets only the first load result reach the listener; any later
                // success or failure callback is ignored.
                if (!hasCallback) {
                    hasCallback = true;
                    // The view is attached before onAdLoadSuccess, so it is already available when
                    // the listener reacts to the success.
                    setAdView(mAdView);
                    mAdListener.onAdLoadSuccess(PubNativeBannerAd.this);
                }
            }

            @Override
            public void onAdLoadFailed(Throwable error) {
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(PubNativeBannerAd.this, error.getMessage()));
                    mAnalyticsAdapter.sendAdError(error.getMessage());
                }
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClick() {
                // Clicks are not guarded by hasCallback and are forwarded every time they happen.
                mAdListener.onAdClick(PubNativeBannerAd.this);
            }
        });
        // onAdRequest is reported once load has been called, and does not wait for the result.
        mAdListener.onAdRequest(PubNativeBannerAd.this);
    }

    @Override
    public void destroyAd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Destruction is reported whether or not a view existed.
        notifyAdDestroy();
    }
}
