/*
 * Adds three reward video callbacks to the base, show and close events. Each callback receives the
 * IRewardVideoAd concerned, not a plain IAd.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdClosedListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdShowListener;

public interface IRewardVideoAdListener extends IAdListener, IOnAdShowListener, IOnAdClosedListener {
    void onRewarded(IRewardVideoAd ad);

    void onRewardVideoStarted(IRewardVideoAd ad);

    void onRewardVideoCompleted(IRewardVideoAd ad);
}
