// A stand-in for Facebook Audience Network's NativeAdBase (audience-network-sdk), which can't be had
// here: a plain native ad; a tap on a registered view is the ad's click.
package com.facebook.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    final String placementId;
    NativeAdListener adListener;
    private final List<View> registeredViews = new ArrayList<>();

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    void registerViews(List<View> views) {
        unregisterView();
        for (View view : views) {
            view.setOnClickListener(v -> adListener.onAdClicked(this));
            registeredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public String getAdvertiserName() {
        return "Ad: Sample Advertiser";
    }

    public String getAdBodyText() {
        return "A plain ad of the Audience Network stand-in";
    }

    public String getAdCallToAction() {
        return "Install";
    }
}
