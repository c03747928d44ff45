package com.mopub.mobileads;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's interstitial, which can't be had here: the publisher's local extras that
 * go with its requests.
 */
public class MoPubInterstitial {
    private final Map<String, Object> localExtras = new HashMap<>();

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
