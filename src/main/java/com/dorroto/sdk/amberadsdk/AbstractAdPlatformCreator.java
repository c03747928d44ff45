package com.dorroto.sdk.amberadsdk;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

/**
 * One ad platform: starts its SDK and builds the controller of a layer by ad type.
 */
public abstract class AbstractAdPlatformCreator {
    public abstract IAdController createAdController(Context context, BaseAdConfig config);

    public abstract void init(Context context, String adPlatformAppId, OnPlatformInitListener listener);

    public abstract int getAdPlatformId();
}
