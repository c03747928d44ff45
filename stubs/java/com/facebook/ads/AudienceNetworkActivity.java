// A stand-in for Facebook Audience Network's AudienceNetworkActivity (audience-network-sdk), which
// can't be had here: a full-screen plain ad, the word "Ad" on a solid colour, with a close button.
package com.facebook.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AudienceNetworkActivity extends Activity {
    static InterstitialAd showing;
    private InterstitialAd ad;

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
        content.setBackgroundColor(0xFF1877F2);
        content.setOnClickListener(v -> ad.adListener.onAdClicked(ad));
        root.addView(content);
        TextView close = new TextView(this);
        close.setId(android.R.id.closeButton);
        close.setText("X");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 16, 32, 16);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        ad.adListener.onInterstitialDisplayed(ad);
        ad.adListener.onLoggingImpression(ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad.adListener.onInterstitialDismissed(ad);
    }
}
