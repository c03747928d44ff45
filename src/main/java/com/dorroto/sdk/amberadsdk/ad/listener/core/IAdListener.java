/*
 * The callbacks an ad reports through: the request, a load success, a load failure with its
 * AdError, and a click.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;

public interface IAdListener {
    void onAdRequest(IAd ad);

    void onAdLoadSuccess(IAd ad);

    void onAdLoadFailure(AdError adError);

    void onAdClick(IAd ad);
}
