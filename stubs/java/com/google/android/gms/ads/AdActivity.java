// A stand-in for Google Mobile Ads' AdActivity (play-services-ads), which can't be had here: a
// full-screen plain ad, the word "Ad" on a solid colour, with a close button.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import standin.PlainAd;

public class AdActivity extends Activity {
    private static AdListener showing;
    private AdListener adListener;

    static void show(Context context, AdListener listener) {
        showing = listener;
        Intent intent = new Intent(context, AdActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adListener = showing;
        setContentView(PlainAd.fullScreen(this, 0xFF1A73E8, v -> {
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
        }, v -> finish()));
        adListener.onAdOpened();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adListener.onAdClosed();
    }
}
