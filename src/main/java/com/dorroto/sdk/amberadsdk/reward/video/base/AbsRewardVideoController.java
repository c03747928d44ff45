/*
 * Base of the controllers that load one rewarded-video layer. It only fixes the ad type passed to
 * BaseAdController at 4, the id AmberRewardVideoAdImpl also gives its ads and their analytics.
 */
package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;

public abstract class AbsRewardVideoController extends BaseAdController {
    public AbsRewardVideoController(Context context, int adStep, int adLoadMethod, int platformId, String amberAppId,
                                    String amberPlacementId, String sdkAppId, String sdkPlacementId,
                                    IRewardVideoAdListener adListener) {
        super(context, adStep, adLoadMethod, 4, platformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener);
    }
}
