/*
 * Checks the ids, initialises the Mobile Ads SDK and, on each loadAd call, starts a new
 * AdMobNativeAd that is given the controller's listener adapter, so its results reach the caller
 * through that adapter.
 */
package com.dorroto.sdk.amberadsdk.admob.native_;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.base.AbsNativeController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.android.gms.ads.MobileAds;

public class AdMobNativeController extends AbsNativeController {
    public AdMobNativeController(Context context, int sdkAdStep, int adLoadMethod,
                           String amberAppId, String amberPlacementId, String sdkAppId,
                           String sdkPlacementId, AmberViewBinder viewBinder, INativeAdListener listener) {
        super(context, sdkAdStep, adLoadMethod, 50002, amberAppId, amberPlacementId,
                sdkAppId, sdkPlacementId, viewBinder, listener);
    }

    @Override
    public void loadAd() {
        String appId = mSdkAppId;
        String placementId = mSdkPlacementId;
        // In DEBUG builds, fixed ids replace the configured app and placement ids.
        if (AmberAdSdkImpl.DEBUG) {
            appId = "ca-app-pub-3940256099942544~3347511713";
            placementId = "ca-app-pub-3940256099942544/2247696110";
        }
        // The SDK is initialised with the app id only when one is set. This runs before the id
        // checks, so it happens even when the load then fails.
        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(mContext);
        } else {
            MobileAds.initialize(mContext, appId);
        }
        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("admob native placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
            return;
        }

        // Both the AdMob placement id and mAmberPlacementId must be non-empty; each failure is
        // reported through the adapter and ends the call.
        if (TextUtils.isEmpty(mAmberPlacementId)) {
            AmberAdLog.w("admob adUnitId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "adUnitId is null"));
            return;
        }
        AdMobNativeAd nativeAd = new AdMobNativeAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId,
                mAmberPlacementId, appId, placementId, mViewBinder, mAdListenerAdapter,
                mActivityContext);
        // The ad receives the controller's unique id. The controller keeps no reference to the ad,
        // so results come back only through its callbacks.
        nativeAd.setUniqueId(getUniqueId());
        nativeAd.loadAd();
    }
}
