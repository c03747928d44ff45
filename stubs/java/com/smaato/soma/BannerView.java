// A stand-in for the Smaato SOMA SDK's BannerView, which can't be had here: a loaded banner is the
// word "Ad" on a solid colour, in the ad size; a click opens its landing page.
package com.smaato.soma;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PlainAd;

public class BannerView extends FrameLayout implements AdDownloaderInterface {
    private final AdSettings adSettings = new AdSettings();
    private final List<AdListenerInterface> adListeners = new CopyOnWriteArrayList<>();

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public void removeAdListener(AdListenerInterface listener) {
        adListeners.remove(listener);
    }

    /**
     * Ignored: this stub never reloads a banner on its own, unlike the SDK's auto-reload.
     */
    public void setAutoReloadEnabled(boolean enabled) {
    }

    /**
     * Ignored as well, so no location is gathered.
     */
    public void setLocationUpdateEnabled(boolean enabled) {
    }

    /**
     * Nothing is fetched from the network in this stub: any non-negative ids succeed on the main
     * thread with a fixed landing page.
     */
    public void asyncLoadNewBanner() {
        adSettings.load(() -> {
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            addView(PlainAd.view(getContext(), 0xFF00A0DC, v -> getContext().startActivity(
                    new Intent(getContext(), ExpandedBannerActivity.class).putExtra("string_url", "https://www.smaato.com/")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))),
                    new LayoutParams(LayoutParams.MATCH_PARENT, (int) (adSettings.adDimension.height * density)));
            report(BannerStatus.SUCCESS, ErrorCode.NO_ERROR);
        }, () -> report(BannerStatus.ERROR, ErrorCode.UNKNOWN_PUBLISHER_OR_ADSPACE_ID));
    }

    private void report(BannerStatus status, ErrorCode errorCode) {
        ReceivedBannerInterface banner = new ReceivedBannerInterface() {
            @Override
            public BannerStatus getStatus() {
                return status;
            }

            @Override
            public ErrorCode getErrorCode() {
                return errorCode;
            }
        };
        for (AdListenerInterface listener : adListeners) {
            listener.onReceiveAd(this, banner);
        }
    }

    public void destroy() {
        removeAllViews();
        adListeners.clear();
    }
}
