/*
 * Checks a Smaato banner request and, on each loadAd call, builds a new SmaatoBannerAd wired to
 * this controller's listener adapter and starts its load. An empty placement id fails at once and
 * creates no ad. In debug builds both ids become "0", which the ad then parses as 0.
 */
package com.dorroto.sdk.amberadsdk.smaato.banner;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AbsBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class SmaatoBannerController extends AbsBannerController {

    public SmaatoBannerController(Context context, int adStep, int adLoadMethod, String amberAppId,
                                  String amberPlacementId, String appKey, String sdkPlacementId,
                                  int bannerSize, IBannerAdListener adListener) {
        super(context, adStep, adLoadMethod, 50012,
                amberAppId, amberPlacementId, appKey, sdkPlacementId, bannerSize, adListener);
    }

    @Override
    public void loadAd() {
        // TextUtils.isEmpty treats both null and "" as missing. The app id is not checked here, so
        // a bad one shows up later as the ad's parse failure.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("smatto placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
            return;
        }
        String appId = mSdkAppId;
        String placementId = mSdkPlacementId;

        //调试模式的时候，要把appKey、placementId，上报0
        if (AmberAdSdkImpl.DEBUG) {
            appId = "0";
            placementId = "0";
        }

        // Passing mAdListenerAdapter routes the ad's request, success and failure reports through
        // this controller. The unique id is set before loadAd, so it is in place for any callback.
        SmaatoBannerAd smaatoBannerAd = new SmaatoBannerAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId, mAmberPlacementId, appId, placementId, bannerSize, mActivityContext,mAdListenerAdapter);
        smaatoBannerAd.setUniqueId(getUniqueId());
        smaatoBannerAd.loadAd();
    }
}
