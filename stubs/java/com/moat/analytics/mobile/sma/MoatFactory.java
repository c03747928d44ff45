package com.moat.analytics.mobile.sma;

import android.webkit.WebView;

/**
 * Stand-in for the Moat viewability SDK built into Smaato's, which can't be had here.
 */
public class MoatFactory {
    public static MoatFactory create() {
        return new MoatFactory();
    }

    public WebAdTracker createWebAdTracker(WebView webView) {
        return new WebAdTracker(webView);
    }
}
