/*
 * Runs a single AdMob rewarded video load. It chooses the app and placement ids, initializes the
 * Mobile Ads SDK, checks the placement, and then creates and loads a new AdMobRewardVideoAd that
 * reports through the controller's listener adapter. Every loadAd call builds a new ad object that
 * carries the controller's unique id.
 */
package com.dorroto.sdk.amberadsdk.admob.reward_video;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.reward.video.base.AbsRewardVideoController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.android.gms.ads.MobileAds;

public class AdMobRewardVideoController extends AbsRewardVideoController {

    public AdMobRewardVideoController(Context context, int adStep, int adLoadMethod, String amberAppId,
                                      String amberPlacementId, String sdkAppId, String sdkPlacementId, IRewardVideoAdListener listener) {
        super(context, adStep, adLoadMethod, 50002, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, listener);
    }

    @Override
    public void loadAd() {
        String appId = mSdkAppId;
        String placementId = mSdkPlacementId;
        //  以下appId和placementId为AdMob官方给的谷歌测试用Id  //
        if (AmberAdSdkImpl.DEBUG) {
            appId = "ca-app-pub-3940256099942544~3347511713";
            placementId = "ca-app-pub-3940256099942544/5224354917";
        }
        // With no app id, the SDK is initialized from the context alone. Initialization happens
        // even if the placement check below then fails.
        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(mContext);
        } else {
            MobileAds.initialize(mContext, appId);
        }
        // An empty placement fails at once through the adapter, and no ad object is created.
        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("admob placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
            return;
        }
        AdMobRewardVideoAd ad = new AdMobRewardVideoAd(mContext,
                mAdStep,
                mAdLoadMethod,
                mAmberAppId,
                mAmberPlacementId,
                appId,
                placementId,
                mAdListenerAdapter,
                mActivityContext);
        // Copies the controller's unique id onto the ad before its load starts.
        ad.setUniqueId(getUniqueId());

        ad.loadAd();
    }
}
