// A stand-in for PubNative Lite's ad view (net.pubnative.lite.sdk), which can't be had here: a zone
// id of digits loads a plain ad, the word "Ad" on a solid colour, in the ad height; any other fails.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import standin.PlainAd;

public abstract class PNAdView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    private final int heightDp;

    PNAdView(Context context, int heightDp) {
        super(context);
        this.heightDp = heightDp;
    }

    public void load(String zoneId, Listener listener) {
        boolean valid = zoneId != null && zoneId.matches("\\d+");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!valid) {
                listener.onAdLoadFailed(new Exception("Invalid zone id: " + zoneId));
                return;
            }
            removeAllViews();
            addView(PlainAd.view(getContext(), 0xFF6C2BD9, v -> listener.onAdClick()),
                    new LayoutParams(LayoutParams.MATCH_PARENT, (int) (heightDp * getResources().getDisplayMetrics().density)));
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
