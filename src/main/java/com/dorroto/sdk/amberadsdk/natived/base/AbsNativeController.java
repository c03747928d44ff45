/*
 * Base of the controllers that load one native layer. It passes ad type 1 to BaseAdController, the
 * type toAdConfig gives a NativeAdConfig, and it keeps the app's view binder for its subclasses.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public abstract class AbsNativeController extends BaseAdController {
    public final AmberViewBinder mViewBinder;

    public AbsNativeController(Context context, int adStep, int adLoadMethod, int platformId, String amberAppId,
                               String amberPlacementId, String sdkAppId, String sdkPlacementId,
                               AmberViewBinder viewBinder, INativeAdListener adListener) {
        super(context, adStep, adLoadMethod, 1, platformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
                adListener);
        mViewBinder = viewBinder;
    }
}
