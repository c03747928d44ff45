/*
 * Starts a single Facebook banner load. It rejects an empty placement through the listener adapter
 * and rewrites the placement in debug builds. It then builds a new FacebookBannerAd that loads at
 * once and reports through the adapter.
 */
package com.dorroto.sdk.amberadsdk.facebook.banner;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AbsBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class FacebookBannerController extends AbsBannerController {

    public FacebookBannerController(Context context, int adStep, int adLoadMethod, String amberAppId, String amberPlacementId,
                                    String sdkAppId, String sdkPlacementId, int bannerSize, IBannerAdListener listener) {
        super(context, adStep, adLoadMethod, 50001, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, bannerSize, listener);
    }

    @Override
    public void loadAd() {
        // Checked before the debug rewrite, so DEBUG cannot turn an empty id into a usable one.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("facebook placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
            return;
        }

        String realSdkPlacementId = mSdkPlacementId;
        //  以下placementId为Facebook官方给的测试用Id  //
        if (AmberAdSdkImpl.DEBUG) {
            // The prefix is put in front of the configured id, so "123" becomes
            // "IMG_16_9_APP_INSTALL#123". The SDK app id is passed through unchanged.
            realSdkPlacementId = "IMG_16_9_APP_INSTALL#" + mSdkPlacementId;
        }
        FacebookBannerAd ad = new FacebookBannerAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId, mAmberPlacementId,
                mSdkAppId, realSdkPlacementId, bannerSize, mActivityContext, mAdListenerAdapter);
        // The controller's unique id is set on the ad before loadAd runs.
        ad.setUniqueId(getUniqueId());
        ad.loadAd();
    }
}
