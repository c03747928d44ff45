/*
 * Base for interstitial layer controllers: passes the layer's settings and interstitial listener
 * to BaseAdController with the ad type fixed at 3.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;

public abstract class AbsInterstitialController extends BaseAdController {
    public AbsInterstitialController(Context context, int adStep, int adLoadMethod, int platformId, String amberAppId,
                                     String amberPlacementId, String sdkAppId, String sdkPlacementId,
                                     IInterstitialAdListener adListener) {
        // 3 matches the ad type that AmberInterstitialAd and its analytics adapter use.
        super(context, adStep, adLoadMethod, 3, platformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener);
    }
}
