package com.mopub.mobileads;

import android.app.Activity;
import android.location.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's interstitial, which can't be had here: the ad unit and the publisher's local
 * extras that go with its requests.
 */
public class MoPubInterstitial {
    public final Activity activity;
    public final String adUnitId;
    private Map<String, Object> localExtras = new HashMap<>();

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = new HashMap<>(localExtras);
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    /**
     * The location of the request; none here, as there is no location service.
     */
    public Location getLocation() {
        return null;
    }
}
