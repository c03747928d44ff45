// A stand-in for Facebook Audience Network's AudienceNetworkActivity (audience-network-sdk), which
// can't be had here: a full-screen plain ad, the word "Ad" on a solid colour, with a close button.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;

import standin.PlainAd;

public class AudienceNetworkActivity extends Activity {
    static InterstitialAd showing;
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        setContentView(PlainAd.fullScreen(this, 0xFF1877F2, v -> ad.adListener.onAdClicked(ad), v -> finish()));
        ad.adListener.onInterstitialDisplayed(ad);
        ad.adListener.onLoggingImpression(ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.adListener.onInterstitialDismissed(ad);
    }
}
