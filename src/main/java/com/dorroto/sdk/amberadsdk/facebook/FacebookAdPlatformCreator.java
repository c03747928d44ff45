/*
 * Builds ad controllers for the Facebook Audience Network platform and starts its SDK.
 * createAdController reads the shared fields of a BaseAdConfig and uses the ad type id to build a
 * native, banner or interstitial controller, downcasting the config and listener to their
 * type-specific forms. init starts the Audience Network SDK once per creator object. It passes the
 * asynchronous result to an optional listener, tagged with the platform id from getAdPlatformId.
 */
package com.dorroto.sdk.amberadsdk.facebook;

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
import com.dorroto.sdk.amberadsdk.facebook.banner.FacebookBannerController;
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialController;
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeController;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.facebook.ads.AudienceNetworkAds;

public class FacebookAdPlatformCreator extends AbstractAdPlatformCreator {

    /**
     * Returns null for any ad type other than 1, 2 or 3, so callers must handle a missing
     * controller. For each of these types the listener must implement the matching interface, and
     * for types 1 and 2 the config must be a NativeAdConfig or BannerAdConfig, or the cast throws
     * ClassCastException.
     */
    @Override
    public IAdController createAdController(Context context, BaseAdConfig baseAdConfig) {
        IAdController controller;

        int adType = baseAdConfig.adTypeId;
        int adStep = baseAdConfig.adStep;
        int adLoadMethod = baseAdConfig.adLoadMethod;
        String amberAppId = baseAdConfig.amberAppId;
        String amberPlaceId = baseAdConfig.amberPlacementId;
        String sdkAppId = baseAdConfig.sdkAppId;
        String sdkPlaceId = baseAdConfig.sdkPlacementId;
        IAdListener adListener = baseAdConfig.listener;

        // 1: native, 2: banner, 3: interstitial
        switch (adType) {
            case 1: {
                NativeAdConfig nativeAdConfig = (NativeAdConfig) baseAdConfig;
                controller = new FacebookNativeController(context, adStep, adLoadMethod, amberAppId,
                        amberPlaceId, sdkAppId, sdkPlaceId,
                        nativeAdConfig.viewBinder, (INativeAdListener) adListener);
            }
            break;
            case 2: {
                BannerAdConfig bannerAdConfig = (BannerAdConfig) baseAdConfig;
                controller = new FacebookBannerController(context, adStep, adLoadMethod, amberAppId,
                        amberPlaceId, sdkAppId, sdkPlaceId,
                        bannerAdConfig.bannerSize, (IBannerAdListener) adListener);
            }
            break;
            case 3: {
                controller = new FacebookInterstitialController(context, adStep, adLoadMethod, amberAppId,
                        amberPlaceId, sdkAppId, sdkPlaceId, (IInterstitialAdListener) adListener);
            }
            break;
            default:
                controller = null;
                break;
        }
        return controller;

    }

    /**
     * Guards init for each creator instance. It is set before the SDK reports back, so a later
     * call does not retry a failed initialization.
     */
    public volatile boolean isInit;

    @Override
    public void init(Context context, String appId, final OnPlatformInitListener initListener) {
        if (isInit) {
            return;
        }

        isInit = true;
        if (null != initListener) {
            initListener.onInitStart();
        }

        // Initialization is asynchronous; the listener learns the outcome only in onInitialized.
        AudienceNetworkAds
                .buildInitSettings(context)
                .withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        if (initListener != null) {
                            // A null result counts as failure with an empty message; otherwise the
                            // SDK's message is wrapped by InitError.create.
                            if (initResult == null || !initResult.isSuccess()) {
                                initListener.onInitFailure(getAdPlatformId(),
                                        InitError.create(initResult == null ? "" : initResult.getMessage()));
                            } else {
                                initListener.onInitSuccess(getAdPlatformId());
                            }
                        }
                    }
                })
                .initialize();
    }

    @Override
    public int getAdPlatformId() {
        // The same id the Facebook banner ad and controller pass to their base classes.
        return 50001;
    }
}
