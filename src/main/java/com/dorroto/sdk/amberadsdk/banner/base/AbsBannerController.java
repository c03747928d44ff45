/*
 * Base for banner layer controllers: passes the layer's settings and listener to BaseAdController
 * with ad type fixed at 2, and keeps the requested banner size for subclasses.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;

public abstract class AbsBannerController extends BaseAdController {
    public final int bannerSize;

    public AbsBannerController(Context context, int adStep, int adLoadMethod, int platformId, String amberAppId,
                               String amberPlacementId, String sdkAppId, String sdkPlacementId, int bannerSize,
                               IBannerAdListener adListener) {
        // 2 is the same ad type value AmberBannerAdImpl passes to AbstractAd and to its analytics
        // adapter.
        super(context, adStep, adLoadMethod, 2, platformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener);
        this.bannerSize = bannerSize;
    }
}
