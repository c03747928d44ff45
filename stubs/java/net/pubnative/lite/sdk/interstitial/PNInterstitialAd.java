// A stand-in for PubNative Lite's interstitial (net.pubnative.lite.sdk), which can't be had here: a
// zone id of digits loads a plain ad, shown over the activity as a full-screen dialog with the word
// "Ad" on a solid colour and a close button; any other zone id fails.
package net.pubnative.lite.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PNInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialClick();

        void onInterstitialDismissed();
    }

    private final Activity activity;
    private final String zoneId;
    private final Listener listener;
    private boolean ready;

    public PNInterstitialAd(Activity activity, String zoneId, Listener listener) {
        this.activity = activity;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        boolean valid = zoneId != null && zoneId.matches("\\d+");
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = valid;
            if (valid) {
                listener.onInterstitialLoaded();
            } else {
                listener.onInterstitialLoadFailed(new Exception("Invalid zone id: " + zoneId));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView content = new TextView(activity);
        content.setText("Ad");
        content.setTextSize(64);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(0xFF6C2BD9);
        content.setOnClickListener(v -> listener.onInterstitialClick());
        root.addView(content);
        TextView close = new TextView(activity);
        close.setId(android.R.id.closeButton);
        close.setText("X");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> listener.onInterstitialDismissed());
        dialog.show();
        listener.onInterstitialImpression();
    }

    public void destroy() {
        ready = false;
    }
}
