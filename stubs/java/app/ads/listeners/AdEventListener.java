package app.ads.listeners;

/**
 * Stand-in for the Smaato SOMA SDK's ad event listener, which can't be had here.
 */
public interface AdEventListener {
    void onWillOpenLandingPage();
}
