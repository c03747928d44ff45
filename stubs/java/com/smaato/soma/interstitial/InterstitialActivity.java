// A stand-in for the Smaato SOMA SDK's InterstitialActivity, which can't be had here: a full-screen
// plain ad, the word "Ad" on a solid colour, with a close button; a click opens the landing page.
package com.smaato.soma.interstitial;

import android.app.Activity;
import android.os.Bundle;

import standin.PlainAd;

public class InterstitialActivity extends Activity {
    static Interstitial showing;
    private Interstitial ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        setContentView(PlainAd.fullScreen(this, 0xFF00A0DC, v -> {
            if (ad.listener != null) {
                ad.listener.onWillOpenLandingPage();
            }
        }, v -> finish()));
        if (ad.listener != null) {
            ad.listener.onWillShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad.listener != null) {
            ad.listener.onWillClose();
        }
    }
}
