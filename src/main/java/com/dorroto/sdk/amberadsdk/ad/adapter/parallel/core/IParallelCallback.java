/*
 * Callback contract through which a parallel loader reports, per ad controller, one combined load
 * failure, the chosen loaded ad, and when an ad is shown.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.core;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

public interface IParallelCallback<AdController extends IAdController, Ad extends IAd> {
    void onAdLoadFailure(AdController adController, AdError adError);

    void onAdLoadSuccess(AdController adController, Ad ad);

    void onAdShow(AdController adController, Ad ad);
}
