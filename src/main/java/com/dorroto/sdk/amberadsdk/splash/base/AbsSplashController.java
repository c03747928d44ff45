/*
 * Base for splash controllers. It hands the Activity as context and the splash format code to
 * BaseAdController, and keeps the render-independent SplashParams for subclasses to read.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;

public abstract class AbsSplashController extends BaseAdController {

    /**
     * 和渲染方式无关的开屏参数
     */
    public final SplashParams mParams;

    public AbsSplashController(Activity activity, SplashParams splashParams, int adStep, int adLoadMethod,
                                  int platformId, String amberAppId, String amberPlacementId, String sdkAppId,
                                  String sdkPlacementId, IAdListener adListener) {
        // 6: splash ad format
        super(activity, adStep, adLoadMethod, 6, platformId, amberAppId,
                amberPlacementId, sdkAppId, sdkPlacementId, adListener);
        // Stored as given with no null check, so subclasses reading mParams get whatever the
        // caller passed.
        mParams = splashParams;
    }
}
