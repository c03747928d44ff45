/*
 * Resolves AdMob ids, sets up Mobile Ads and starts one interstitial load on each loadAd call.
 * DEBUG builds swap in the hard-coded ids. An empty placement id is reported as a load failure
 * through the listener adapter. Otherwise a fresh AdMobInterstitialAd is built with the
 * controller's unique id and loaded.
 */
package com.dorroto.sdk.amberadsdk.admob.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AbsInterstitialController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.android.gms.ads.MobileAds;

public class AdMobInterstitialController extends AbsInterstitialController {

	public AdMobInterstitialController(Context context, int adStep,
			int adLoadMethod, String amberAppId, String amberPlacementId,
			String sdkAppId, String sdkPlacementId,
			IInterstitialAdListener adListener) {
		super(context, adStep, adLoadMethod, 50002, amberAppId,
				amberPlacementId, sdkAppId, sdkPlacementId, adListener);
	}

	@Override
	public void loadAd() {
		String admobAppId = mSdkAppId;
		String admobPlacementId = mSdkPlacementId;
		// DEBUG overrides both configured ids, whatever they hold.
		if (AmberAdSdkImpl.DEBUG) {
			admobAppId = "ca-app-pub-3940256099942544~3347511713";
			admobPlacementId = "ca-app-pub-3940256099942544/1033173712";
		}
		// With no app id, Mobile Ads is initialized from the context alone.
		if (TextUtils.isEmpty(admobAppId)) {
			MobileAds.initialize(mContext);
		} else {
			MobileAds.initialize(mContext, admobAppId);
		}
		// This check runs after the DEBUG override, so in DEBUG it always passes.
		if (TextUtils.isEmpty(admobPlacementId)) {
			AmberAdLog.w("admob placementId is null");
			mAdListenerAdapter.onAdLoadFailure(AdError.create(this,
					"placementId is null"));
			return;
		}
		// Unlike the banner ad, this constructor takes the listener before the activity context.
		AdMobInterstitialAd ad = new AdMobInterstitialAd(mContext, mAdStep,
				mAdLoadMethod, mAmberAppId, mAmberPlacementId, admobAppId,
				admobPlacementId, mAdListenerAdapter,mActivityContext);
		ad.setUniqueId(getUniqueId());
		ad.loadAd();
	}
}
