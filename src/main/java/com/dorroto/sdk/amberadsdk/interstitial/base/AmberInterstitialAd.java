package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;

/**
 * A loaded interstitial the app can show.
 */
public abstract class AmberInterstitialAd extends AbstractAd implements IInterstitialAd {
    /**
     * Takes the events of a destroyed ad, so they reach no one.
     */
    public static final IInterstitialAdListener EMPTY_LISTENER = new SimpleAdListenerDelegate();

    public AmberInterstitialAd(Context context, int adStep, int adLoadMethod, int adPlatformId, String amberAppId,
                               String amberPlacementId, String sdkAppId, String sdkPlacementId) {
        super(context, adStep, adLoadMethod, 3, adPlatformId, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId);
    }

    public abstract void showAd();
}
