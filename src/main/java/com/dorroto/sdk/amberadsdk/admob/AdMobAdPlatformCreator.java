/*
 * Builds AdMob-backed ad controllers from a generic config and sets up the Google Mobile Ads
 * library. createAdController copies the fields every config shares, then switches on adTypeId.
 * Each branch casts the config and listener to the type's own forms and builds the native, banner,
 * interstitial or reward-video controller. init checks and sets the volatile isInit flag, calls
 * MobileAds.initialize, and reports start and success to the optional listener around that call.
 * Once the flag is set, later init calls do nothing.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.admob.banner.AdMobBannerController;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialController;
import com.dorroto.sdk.amberadsdk.admob.native_.AdMobNativeController;
import com.dorroto.sdk.amberadsdk.admob.reward_video.AdMobRewardVideoController;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.google.android.gms.ads.MobileAds;

public class AdMobAdPlatformCreator extends AbstractAdPlatformCreator {

	/**
	 * Once true, later init calls return at once and never call their listener.
	 */
	public volatile boolean isInit;

	@Override
	public IAdController createAdController(Context context, BaseAdConfig config) {

		// These shared fields are copied once so every branch passes them in the same constructor
		// order.
		int adTypeId = config.adTypeId;
		int adStep = config.adStep;
		int adLoadMethod = config.adLoadMethod;
		String amberAppId = config.amberAppId;
		String amberPlacementId = config.amberPlacementId;
		String sdkAppId = config.sdkAppId;
		String sdkPlacementId = config.sdkPlacementId;
		IAdListener listener = config.listener;

		// ad type ids: 1 native, 2 banner, 3 interstitial, 4 reward video
		switch (adTypeId) {
			case 1:
				// Type 1 requires the config to be a NativeAdConfig and the listener an
				// INativeAdListener, or the cast throws ClassCastException.
				NativeAdConfig nativeAdConfig = (NativeAdConfig) config;
				return new AdMobNativeController(context, adStep,
						adLoadMethod, amberAppId, amberPlacementId, sdkAppId,
						sdkPlacementId, nativeAdConfig.viewBinder, (INativeAdListener) listener);
			case 2:
				// Type 2 needs a BannerAdConfig, because the controller takes its bannerSize.
				BannerAdConfig bannerAdConfig = (BannerAdConfig) config;
				return new AdMobBannerController(context, adStep,
						adLoadMethod, amberAppId, amberPlacementId, sdkAppId,
						sdkPlacementId, bannerAdConfig.bannerSize, (IBannerAdListener) listener);
			case 3:
				return new AdMobInterstitialController(context, adStep,
						adLoadMethod, amberAppId, amberPlacementId, sdkAppId,
						sdkPlacementId, (IInterstitialAdListener) listener);
			case 4:
				return new AdMobRewardVideoController(context, adStep,
						adLoadMethod, amberAppId, amberPlacementId, sdkAppId,
						sdkPlacementId, (IRewardVideoAdListener) listener);
			default:
				break;
		}
		// Any other type id, e.g. 5, yields null, so callers must check the result.
		return null;
	}

	@Override
	public void init(Context context, String adPlatformAppId, OnPlatformInitListener listener) {
		if (!isInit) {
			// The flag is set before initializing, so a failed attempt is not retried by a later
			// call.
			isInit = true;
			if (listener != null) {
				listener.onInitStart();
			}
			// Any Exception from initialize is swallowed, so the listener still receives
			// onInitSuccess after a thrown exception. adPlatformAppId is not used.
			try {
				MobileAds.initialize(context);
			} catch (Exception ignored) {
			}
			if (listener != null) {
				listener.onInitSuccess(getAdPlatformId());
			}
		}
	}

	@Override
	public int getAdPlatformId() {
		// Each AdMob ad and controller below passes the same 50002 to its base class.
		return 50002;
	}
}
