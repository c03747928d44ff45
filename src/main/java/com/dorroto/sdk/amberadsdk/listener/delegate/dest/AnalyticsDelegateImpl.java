package com.dorroto.sdk.amberadsdk.listener.delegate.dest;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.listener.delegate.SimpleAdListenerDelegate;

/**
 * Logs each ad's request, load, show, click and close as analytics events. Load failures are
 * logged by the ads themselves (AdEventAnalyticsAdapter.sendAdError).
 */
public class AnalyticsDelegateImpl extends SimpleAdListenerDelegate {
    @Override
    public void onAdRequest(IAd ad) {
        send(ad, "ad_request");
    }

    @Override
    public void onAdLoadSuccess(IAd ad) {
        send(ad, "ad_load_success");
    }

    @Override
    public void onAdShow(IAd ad) {
        send(ad, "ad_show");
    }

    @Override
    public void onAdClick(IAd ad) {
        send(ad, "ad_click");
    }

    @Override
    public void onAdClosed(IAd ad) {
        send(ad, "ad_close");
    }

    private static void send(IAd ad, String eventName) {
        if (ad instanceof IAdAnalytics) {
            ((IAdAnalytics) ad).getAnalyticsAdapter().sendAdEvent(eventName);
        }
    }
}
