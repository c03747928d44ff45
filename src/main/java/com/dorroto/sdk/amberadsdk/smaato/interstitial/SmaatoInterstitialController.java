/*
 * Checks a Smaato interstitial request and, on each loadAd call, creates a new
 * SmaatoInterstitialAd bound to this controller's listener adapter and starts loading it. A null
 * or empty placement id reports failure and creates no ad. In debug builds both ids are replaced
 * with "0" before the ad parses them as longs.
 */
package com.dorroto.sdk.amberadsdk.smaato.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AbsInterstitialController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class SmaatoInterstitialController extends AbsInterstitialController {

    public SmaatoInterstitialController(Context context, int adStep, int adLoadMethod,
                                        String amberAppId, String amberPlacementId,
                                        String appKey, String sdkPlacementId, IInterstitialAdListener adListener) {
        super(context, adStep, adLoadMethod, 50012, amberAppId, amberPlacementId,
                appKey, sdkPlacementId, adListener);
    }

    @Override
    public void loadAd() {
        // Only the placement id is checked; an app id that is not numeric surfaces later as the
        // ad's "Long parse error" failure.
        if (TextUtils.isEmpty(mSdkPlacementId)){
            AmberAdLog.w("smaato placementId is null");
            mAdListenerAdapter.onAdLoadFailure(AdError.create(this,"placementId is null"));
            return;
        }
        String appId = mSdkAppId;
        String placementId = mSdkPlacementId;

        //调试模式的时候，要把appKey、placementId，上报0
        if (AmberAdSdkImpl.DEBUG) {
            appId = "0";
            placementId = "0";
        }

        // Note the argument order differs from the banner ad: the listener adapter comes before
        // the activity context. The unique id is copied before loadAd, so it is set for the ad's
        // first callback.
        SmaatoInterstitialAd smaatoInterstitialAd = new SmaatoInterstitialAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId, mAmberPlacementId,
                appId, placementId, mAdListenerAdapter, mActivityContext);
        smaatoInterstitialAd.setUniqueId(getUniqueId());
        smaatoInterstitialAd.loadAd();

    }
}
