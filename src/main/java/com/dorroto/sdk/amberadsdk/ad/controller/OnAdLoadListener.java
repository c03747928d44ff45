package com.dorroto.sdk.amberadsdk.ad.controller;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

/**
 * The load result of each layer of a parallel placement, with the layer's controller.
 */
public interface OnAdLoadListener<C extends IAdController, A extends IAd> {
    void onAdLoadFailure(C adController, AdError adError);

    void onAdLoadSuccess(C adController, A ad);
}
