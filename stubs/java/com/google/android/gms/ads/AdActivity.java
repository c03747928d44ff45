// A stand-in for Google Mobile Ads' AdActivity (play-services-ads), which can't be had here: a
// full-screen plain ad, the word "Ad" on a solid colour, with a close button.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        FrameLayout root = new FrameLayout(this);
        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setTextSize(64);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFF1A73E8);
        ad.setOnClickListener(v -> {
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
        });
        root.addView(ad);
        TextView close = new TextView(this);
        close.setId(android.R.id.closeButton);
        close.setText("X");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 16, 32, 16);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        adListener.onAdOpened();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adListener.onAdClosed();
    }
}
