// A stand-in for MoPub's interstitial custom event (mopub-sdk 5.x), which can't be had here: MoPub
// instantiates the class its ad unit names, loads and shows the interstitial through it.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialClicked();

        void onInterstitialShown();

        void onInterstitialDismissed();
    }

    /**
     * When on, MoPub counts the impression and click itself; when off, the custom event reports them.
     */
    public boolean automaticImpressionAndClickTracking = true;

    public void setAutomaticImpressionAndClickTracking(boolean enabled) {
        automaticImpressionAndClickTracking = enabled;
    }

    public abstract void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                          Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void showInterstitial();

    public abstract void onInvalidate();
}
