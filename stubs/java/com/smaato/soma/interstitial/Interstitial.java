// A stand-in for the Smaato SOMA SDK's Interstitial, which can't be had here: the loaded ad shows as
// InterstitialActivity.
package com.smaato.soma.interstitial;

import android.content.Context;
import android.content.Intent;

import com.smaato.soma.AdSettings;

public class Interstitial {
    private final Context context;
    private final AdSettings adSettings = new AdSettings();
    InterstitialAdListener listener;
    private boolean ready;

    public Interstitial(Context context) {
        this.context = context;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched in this stub: any non-negative publisher and ad space ids report ready on
     * the main thread.
     */
    public void asyncLoadNewBanner() {
        adSettings.load(() -> {
            ready = true;
            if (listener != null) {
                listener.onReadyToShow();
            }
        }, () -> {
            if (listener != null) {
                listener.onFailedToLoadAd();
            }
        });
    }

    public boolean isInterstitialReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            InterstitialActivity.showing = this;
            context.startActivity(new Intent(context, InterstitialActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void destroy() {
        ready = false;
    }
}
