/*
 * Checks the Facebook placement ID, builds a FacebookInterstitialAd that reports to this
 * controller's mAdListenerAdapter, and starts its load without keeping a reference to it.
 */
package com.dorroto.sdk.amberadsdk.facebook.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AbsInterstitialController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class FacebookInterstitialController extends AbsInterstitialController {

	public FacebookInterstitialController(Context cx, int adStep, int adLoadMethod, String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId, IInterstitialAdListener listener) {
		super(cx, adStep, adLoadMethod, 50001, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, listener);
	}

	@Override
	public void loadAd() {
		// An empty or null placement ID ends the call with a load failure, and no ad object is
		// created.
		if (TextUtils.isEmpty(mSdkPlacementId)) {
			AmberAdLog.w("facebook placementId is null");
			mAdListenerAdapter.onAdLoadFailure(AdError.create(this, "placementId is null"));
			return;
		}
		String placementId = mSdkPlacementId;
		// In debug builds the ID gets a fixed prefix, so "123" is sent as
		// "IMG_16_9_APP_INSTALL#123".
		if (AmberAdSdkImpl.DEBUG) {
			placementId = "IMG_16_9_APP_INSTALL#" + mSdkPlacementId;
		}
		FacebookInterstitialAd interstitial = new FacebookInterstitialAd(mContext, mAdStep, mAdLoadMethod, mAmberAppId, mAmberPlacementId,
			mSdkAppId, placementId, mAdListenerAdapter, mActivityContext);
		// The controller's unique ID is copied to the ad before loadAd, so the ad carries it from
		// the request onward.
		interstitial.setUniqueId(getUniqueId());
		interstitial.loadAd();
	}
}
