// A stand-in for PubNative Lite's interstitial (net.pubnative.lite.sdk), which can't be had here: a
// zone id of digits loads a plain ad, shown over the activity as a full-screen dialog with the word
// "Ad" on a solid colour and a close button; any other zone id fails.
package net.pubnative.lite.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import standin.PlainAd;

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
        dialog.setContentView(PlainAd.fullScreen(activity, 0xFF6C2BD9, v -> listener.onInterstitialClick(),
                v -> dialog.dismiss()));
        dialog.setOnDismissListener(d -> listener.onInterstitialDismissed());
        dialog.show();
        listener.onInterstitialImpression();
    }

    public void destroy() {
        ready = false;
    }
}
