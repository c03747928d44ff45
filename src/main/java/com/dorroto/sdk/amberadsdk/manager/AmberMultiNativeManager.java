package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * Loads the native ad of one placement.
 */
public class AmberMultiNativeManager implements IAmberMultiNativeManager {
    private final AmberMultiNativeAdListener listener;

    public AmberMultiNativeManager(Context context, String amberAppId, String amberPlacementId,
                                   AmberViewBinder viewBinder, AmberMultiNativeAdListener listener, int bannerSize) {
        this.listener = listener;
    }

    @Override
    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no fill");
            }
        });
    }
}
