// A stand-in for the Smaato SOMA SDK's InterstitialActivity, which can't be had here: a full-screen
// plain ad, the word "Ad" on a solid colour, with a close button; a click opens the landing page.
package com.smaato.soma.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialActivity extends Activity {
    static Interstitial showing;
    private Interstitial ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        FrameLayout root = new FrameLayout(this);
        TextView content = new TextView(this);
        content.setText("Ad");
        content.setTextSize(64);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(0xFF00A0DC);
        content.setOnClickListener(v -> {
            if (ad.listener != null) {
                ad.listener.onWillOpenLandingPage();
            }
        });
        root.addView(content);
        TextView close = new TextView(this);
        close.setId(android.R.id.closeButton);
        close.setText("X");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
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
