// A stand-in for Facebook Audience Network's NativeAd (audience-network-sdk), which can't be had
// here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AudienceNetworkAds.load(placementId, () -> {
            adListener.onAdLoaded(this);
            adListener.onMediaDownloaded(this);
        }, error -> adListener.onError(this, error));
    }

    /**
     * The mediaView and adIconView are ignored here, unlike the SDK, which renders the ad's media
     * and icon into them.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        registerViews(clickableViews);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
        registerViews(Collections.singletonList(view));
    }

    public void destroy() {
        unregisterView();
    }
}
