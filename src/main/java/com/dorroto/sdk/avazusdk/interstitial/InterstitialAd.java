package com.dorroto.sdk.avazusdk.interstitial;

import android.content.Context;
import android.content.Intent;

import ad.base.BaseAd;
import ad.request.AdRequester;

import app.interstitial.ui.InterstitialLoader;

import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.base.AdListener;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;

/**
 * A full-screen ad: loadAd asks the server through an InterstitialLoader, show opens the
 * InterstitialActivity with the loaded ad. States: 0 new, 1 loading, 2 loaded, 3 shown,
 * 4 destroyed; a failed load ends destroyed, so another load takes a new InterstitialAd.
 */
public class InterstitialAd extends BaseAd {
    public int state;
    public AdListener listener;
    public SimpleAdData adData;

    public InterstitialAd(Context context, String appId, String placementId) {
        super(context, appId, placementId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (attemptStateTransition(1)) {
            AdListener current = listener;
            if (current != null) {
                current.onAdRequest(this);
            }
            AdRequester.instance.request(getContext(), getAppId(), getPlacementId(),
                    new InterstitialLoader(getContext(), this).callback);
        }
    }

    /**
     * Opens the ad's screen once; false when no ad is loaded.
     */
    public boolean show() {
        if (!attemptStateTransition(3)) {
            return false;
        }
        Intent intent = new Intent(getContext(), InterstitialActivity.class)
                .putExtra(InterstitialActivity.EXTRA_AD_DATA, adData)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        return true;
    }

    public void destroy() {
        attemptStateTransition(4);
    }

    /**
     * Moves one state on at a time; destroyed is reached from every state but itself and clears
     * the listener.
     */
    public synchronized boolean attemptStateTransition(int newState) {
        if (state == 4 || (newState != 4 && newState != state + 1)) {
            return false;
        }
        state = newState;
        if (newState == 4) {
            listener = null;
        }
        return true;
    }

    public void dispatchOnAdLoadSuccess(SimpleAdData data) {
        adData = data;
        AdListener current = listener;
        if (current != null) {
            current.onAdLoadSuccess(this);
        }
    }

    public void dispatchOnAdLoadFailure(AdError error) {
        AdListener current = listener;
        if (current != null) {
            current.onAdLoadFailure(this, error);
        }
    }
}
