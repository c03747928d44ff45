/*
 * Loads one AdMob unified native ad for a placement and hands it to the SDK listener, delegating
 * view creation, binding and impression tracking to an AdMobAdvancedRender built with the same
 * binder and listener. The AdLoader is built once in the constructor; each loadAd sends a request
 * with it, and its callbacks store the ad or report failure. When startRefresh is set, prepare
 * posts a delayed loadAd, and a refreshed ad replaces the old one. The new ad is rendered into the
 * view remembered by renderAdView and prepared again, which schedules the next cycle until
 * destroyAd removes the pending load.
 */
package com.dorroto.sdk.amberadsdk.admob.native_;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import c.c.b.f.TickerManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This class is used for loading and organizing data for admob advanced ad,
 */
public class AdMobNativeAd extends AmberNativeAdImpl {
    public final String TAG = "Admob advanced：";
    public AdLoader mAdLoader;
    public UnifiedNativeAd mUnifiedNativeAd;
    public AdMobAdvancedRender admobAdvancedRender;
    /**
     * Stored by renderAdView so that refreshed ads are drawn into the same view without the
     * caller's help.
     */
    public View adView = null;

    /**
     * Initialize admob advanced ad objects.
     * @param context          Context.
     * @param sdkAdStep        Ad step flag.
     * @param adLoadMethod     Ad load method flag.
     * @param amberAppId       amber appId.
     * @param amberPlacementId amber placementId.
     * @param sdkAppId         The appId applied for admob.
     * @param sdkPlacementId   The adUnitId applied for admob.
     * @param viewBinder       view binder
     * @param listener         Ad load callback listener.
     * @param activityContext  Reference to the activity context.
     */
    public AdMobNativeAd(Context context, int sdkAdStep, int adLoadMethod, String amberAppId,
                   String amberPlacementId, String sdkAppId, String sdkPlacementId,
                   AmberViewBinder viewBinder, INativeAdListener listener,
                   WeakReference<Context> activityContext) {
        super(context, sdkAdStep, adLoadMethod, 50002, amberAppId, amberPlacementId,
                sdkAppId, sdkPlacementId, viewBinder, listener, activityContext);

        admobAdvancedRender = new AdMobAdvancedRender(viewBinder, listener);
        initAd();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        mAdLoader = new AdLoader.Builder(mContext, mSdkPlacementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Clearing onRefresh lets startRefresh schedule again, since it returns
                        // early while the flag is set.
                        onRefresh = false;
                        if (nativeAd != null) {
                            // While an ad is already held, a new one is used only if refresh is
                            // on: the old ad is destroyed before the swap, then the new one is
                            // rendered and prepared. If refresh is off, the new ad is neither
                            // stored nor reported.
                            if (mUnifiedNativeAd != null) {
                                if (startRefresh) {
                                    mUnifiedNativeAd.destroy();
                                    mUnifiedNativeAd = nativeAd;
                                    AmberAdLog.i(TAG + "onRefresh");
                                    renderAdView(adView);
                                    prepare(adView);
                                }
                            } else {
                                mUnifiedNativeAd = nativeAd;
                                // hasCallback is shared with the failure paths here and in loadAd,
                                // so the listener hears only the first outcome of this object,
                                // whether success or failure.
                                if (!hasCallback) {
                                    hasCallback = true;
                                    mAdListener.onAdLoadSuccess(AdMobNativeAd.this);
                                }
                            }
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        onRefresh = false;
                        // A failed refresh load schedules the next one, as prepare does after a
                        // loaded one.
                        if (startRefresh) {
                            startRefresh(refreshInterval);
                        }
                        if (!hasCallback) {
                            hasCallback = true;
                            mAdListener.onAdLoadFailure(AdError.create(AdMobNativeAd.this, errorCode, String.valueOf(errorCode)));
                            // The error code is sent to analytics as text after the fixed prefix,
                            // e.g. code 3 gives "admob error code3".
                            mAnalyticsAdapter.sendAdError(
                                    new StringBuilder("admob error code").append(String.valueOf(errorCode)).toString());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the ad is what the listener receives as a click.
                        mAdListener.onAdClick(AdMobNativeAd.this);
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(AmberAdSdk.getInstance().getAdChoicesPlacement())
                        .setRequestMultipleImages(false).build())
                .build();
    }

    @Override
    public void loadAd() {
        AmberAdLog.v(TAG + "loadAd");
        if (mAdLoader != null) {
            AdRequest adRequest;
            // When the user refused data collection, the request carries the AdMob adapter extra
            // npa=1, which asks for non-personalized ads.
            if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                //加载广告
                adRequest = new AdRequest.Builder().build();
            }

            mAdLoader.loadAd(adRequest);
            // onAdRequest fires as soon as the request is sent, before any result arrives.
            mAdListener.onAdRequest(this);
        } else if (!hasCallback) {
            hasCallback = true;
            mAdListener.onAdLoadFailure(AdError.create(this, "Failed to build AdLoader."));
        }
    }

    @Override
    public View createAdView(ViewGroup parent) {
        AmberAdLog.v(TAG + "createAdView");
        if (admobAdvancedRender == null) {
            return null;
        }
        // Views are built with the context given at construction, not with the activity reference.
        return admobAdvancedRender.createAdView(mContext, parent);
    }

    @Override
    public void setViewBinder(AmberViewBinder viewBinder) {
        // A null binder is ignored, so the renderer keeps its current one.
        if (admobAdvancedRender != null && viewBinder != null) {
            admobAdvancedRender.setViewBinder(viewBinder);
        }
    }

    @Override
    public AmberNativeViewHolder renderAdView(View view) {
        AmberAdLog.v(TAG + "renderAdView");
        this.adView = view;
        if (admobAdvancedRender == null) {
            return null;
        }
        return admobAdvancedRender.renderAdView(view, this);
    }

    @Override
    public void prepare(View view) {
        // Delegates with no click views.
        prepare(view, null);
    }

    @Override
    public void prepare(View view, List<View> clickViews) {
        AmberAdLog.v(TAG + "prepare");
        if (admobAdvancedRender == null) {
            return;
        }

        admobAdvancedRender.prepare(view, clickViews, this);

        // Every prepare, including the one after a refreshed load, schedules the next refresh,
        // which keeps the cycle going until destroyAd clears startRefresh.
        if (startRefresh) {
            startRefresh(refreshInterval);
        }
    }

    @Override
    public void destroyAd() {
        // The pending refresh load goes with the ad, and a load under way schedules no next one.
        TickerManager.TickerTask.mHandler.removeCallbacksAndMessages(this);
        startRefresh = false;
        // Releases the AdMob ad, then calls the base class's notifyAdDestroy.
        if (mUnifiedNativeAd != null) {
            mUnifiedNativeAd.destroy();
        }
        notifyAdDestroy();
    }

    @Override public void startRefresh(long refreshTime) {
        // Intervals under 10 s are ignored, e.g. 5000 ms schedules nothing while 30000 ms posts
        // loadAd 30 s from now. Nothing is posted either while onRefresh is set.
        if (onRefresh || refreshTime < 10000L) {
            return;
        }
        super.startRefresh(refreshTime);
        // The next load runs on TickerManager's shared handler after refreshTime ms, posted with
        // this ad as its token so that destroyAd can remove it.
        TickerManager.TickerTask.mHandler.postAtTime(new Runnable() {
            @Override public void run() {
                loadAd();
            }
        }, this, SystemClock.uptimeMillis() + refreshTime);
    }

    /**
     * Null until the first load arrives; the renderer reads it on each render, so after a refresh
     * it gets the new ad.
     */
    public UnifiedNativeAd getUnifiedNativeAd() {
        return mUnifiedNativeAd;
    }
}
