/*
 * Checks both placement IDs, builds a FacebookNativeAd that reports to this controller's
 * mAdListenerAdapter, and starts its load without keeping a reference to it.
 */
package com.dorroto.sdk.amberadsdk.facebook.native_;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.base.AbsNativeController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class FacebookNativeController extends AbsNativeController {
	
	public FacebookNativeController(Context cx, int adStep, int adLoadMethod, String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId, AmberViewBinder viewBinder, INativeAdListener listener) {
		super(cx, adStep, adLoadMethod, 50001, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, viewBinder, listener);
	}
	
	@Override
	public void loadAd() {
		// The Facebook placement ID is checked first, so when both IDs are empty only this failure
		// is reported.
		if (TextUtils.isEmpty(mSdkPlacementId)) {
			AmberAdLog.w("facebook native placementId is null");
			mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
			return;
		}
		// Unlike the interstitial controller, this one also requires the SDK's own placement ID,
		// and reports a failure without creating an ad when it is empty.
		if (TextUtils.isEmpty(mAmberPlacementId)) {
			AmberAdLog.w("facebook adUnitId is null");
			mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "adUnitId is null"));
			return;
		}
		
		String placementId = mSdkPlacementId;
        // Debug builds prefix the ID, so "123" becomes "IMG_16_9_APP_INSTALL#123".
        if (AmberAdSdkImpl.DEBUG) {
            placementId = "IMG_16_9_APP_INSTALL#" + mSdkPlacementId;
        }
		
		FacebookNativeAd nativeAd = new FacebookNativeAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId, mAmberPlacementId, mSdkAppId, placementId, mViewBinder, mAdListenerAdapter
		, mActivityContext);
		// The unique ID is set before loadAd, so it is in place when the request is reported.
		nativeAd.setUniqueId(getUniqueId());
		nativeAd.loadAd();
	}

}
