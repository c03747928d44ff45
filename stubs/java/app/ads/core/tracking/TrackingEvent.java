package app.ads.core.tracking;

/**
 * Stand-in for the Smaato SOMA SDK's VAST tracking extension, which can't be had here: an html
 * snippet shown with the companion ad.
 */
public class TrackingEvent {
    public String html;
}
