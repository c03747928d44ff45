package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface ISplashAdListener extends IAdListener, IOnAdShowListener, IOnAdClosedListener {
    /**
     * The time left before the splash closes by itself.
     */
    void onAdTick(long remainingTime);
}
