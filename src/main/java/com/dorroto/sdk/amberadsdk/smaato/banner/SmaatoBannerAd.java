/*
 * Wraps a Smaato BannerView as a banner ad of this SDK. The constructor takes an Activity from the
 * weak context and calls initAd. initAd builds the view, parses the numeric publisher and adspace
 * ids, picks the size, and ties destroy to that Activity's end. loadAd starts an async banner
 * fetch and reports the request. A parse failure or a received banner, whichever comes first, is
 * the only success or failure reported, guarded by the hasCallback flag, and destroyAd tears down
 * the view and notifies the base.
 */
package com.dorroto.sdk.amberadsdk.smaato.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.lang.ref.WeakReference;

public class SmaatoBannerAd extends AmberBannerAdImpl {

    /**
     * Set only when the weak context holds an Activity; it stays null otherwise, and initAd then
     * registers no lifecycle listener.
     */
    public Activity activity;
    public BannerView mBannerView;

    public SmaatoBannerAd(Context context, int adStep, int adLoadMethod, String amberAppId, String amberPlacementId,
                          String sdkAppId, String sdkPlacementId, int bannerSize, WeakReference<Context> activityContext, IBannerAdListener adListener) {
        super(context, adStep, adLoadMethod, 50012, amberAppId, amberPlacementId,
                sdkAppId, sdkPlacementId, bannerSize, activityContext,adListener);

        // This must run before initAd, because initAd reads activity to decide whether to tie
        // destroy to the Activity lifecycle; a cleared reference yields null, which fails
        // instanceof.
        if (activityContext.get() instanceof Activity) {
            activity = (Activity) activityContext.get();
        }
        initAd();
    }

    @Override
    public void initAd() {
        mBannerView = new BannerView(mContext);
        mBannerView.addAdListener(new AdListenerInterface() {
            @Override
            public void onReceiveAd(AdDownloaderInterface bannerSource, ReceivedBannerInterface bannerStatus) {
                // Only the first outcome is reported, so after a parse failure in initAd this
                // callback is ignored, as is any later onReceiveAd, such as one from auto-reload.
                if (!hasCallback) {
                    hasCallback = true;
                    if (bannerStatus.getStatus() != BannerStatus.ERROR) {
                        // The view becomes the ad view only on a non-error status, and before
                        // listeners hear of success.
                        setAdView(mBannerView);
                        mAdListener.onAdLoadSuccess(SmaatoBannerAd.this);
                    } else {
                        mAdListener.onAdLoadFailure(AdError.create(SmaatoBannerAd.this,String.valueOf(bannerStatus.getErrorCode())));
                    }
                }
            }
        });

        try {
            // Both ids must parse as long; for example "abc" throws NumberFormatException, which
            // reports one failure while setup carries on.
            mBannerView.getAdSettings().setPublisherId(Long.parseLong(mSdkAppId));
            mBannerView.getAdSettings().setAdspaceId(Long.parseLong(mSdkPlacementId));
        }catch (Exception e){
            if (!hasCallback){
                hasCallback = true;
                mAdListener.onAdLoadFailure(AdError.create(this,"smatto Long parse error"));
            }
        }
        mBannerView.setAutoReloadEnabled(true);
        mBannerView.setLocationUpdateEnabled(true);
        // 1001 selects DEFAULT and 1003 selects MEDIUMRECTANGLE; any other value leaves the view's
        // own dimension setting.
        if(bannerSize == 1001){
            mBannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
        }else if(bannerSize == 1003){
            mBannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
        }

        if (activity != null){
            AdActivityUtils.getInstance().addListener(activity, new AdActivityUtils.AdActivityListener() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    destroy();
                    // Unregisters itself so the shared AdActivityUtils instance no longer calls it
                    // after destroy.
                    AdActivityUtils.getInstance().removeListener(this);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {}

                @Override
                public void onActivityPaused(Activity activity) {}

                @Override
                public void onActivityResumed(Activity activity) {}

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

                @Override
                public void onActivityStarted(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {}
            });
        }
    }

    @Override
    public void loadAd() {
        if (mBannerView != null) {
            mBannerView.asyncLoadNewBanner();
        }
        // The request is reported after the fetch starts, whether or not a view exists.
        mAdListener.onAdRequest(this);
    }

    @Override
    public void destroyAd() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        notifyAdDestroy();
    }
}
