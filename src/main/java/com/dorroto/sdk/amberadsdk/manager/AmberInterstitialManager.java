package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

/**
 * Loads the interstitial of one placement.
 */
public class AmberInterstitialManager {
    private final AmberInterstitialAdListener listener;

    public AmberInterstitialManager(Context context, String amberAppId, String amberPlacementId,
                                    AmberInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("no fill");
            }
        });
    }

    public void returnAdImmediately() {
    }
}
