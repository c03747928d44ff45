package com.moat.analytics.mobile.sma;

import android.util.Log;
import android.webkit.WebView;

/**
 * Stand-in for the Moat viewability tracker of a web ad, which can't be had here: with no Moat
 * service to report to, tracking is only logged.
 */
public class WebAdTracker {
    public final WebView webView;

    public WebAdTracker(WebView webView) {
        this.webView = webView;
    }

    public void startTracking() {
        Log.d("Moat", "tracking " + webView);
    }
}
