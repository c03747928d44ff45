// A stand-in for Facebook Audience Network's InterstitialAd (audience-network-sdk), which can't be
// had here: the loaded ad shows as AudienceNetworkActivity.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(placementId, () -> {
            loaded = true;
            adListener.onAdLoaded(this);
        }, error -> adListener.onError(this, error));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AudienceNetworkActivity.showing = this;
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Only the loaded flag is cleared here, unlike the SDK, whose destroy also releases the ad's
     * resources.
     */
    public void destroy() {
        loaded = false;
    }
}
