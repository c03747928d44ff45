package app.ads.core.video;

import app.ads.listeners.AdEventListener;

/**
 * Stand-in for the Smaato SOMA SDK's video ad event dispatcher, which can't be had here:
 * dispatch() tells the ad's listener that the user clicked through to the landing page.
 */
public class VideoAdDispatcher {
    public AdEventListener listener;

    public void dispatch() {
        if (listener != null) {
            listener.onWillOpenLandingPage();
        }
    }
}
