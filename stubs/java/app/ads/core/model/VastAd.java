package app.ads.core.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import app.ads.core.tracking.TrackingEvent;

/**
 * Stand-in for the Smaato SOMA SDK's VAST ad, which can't be had here: the video's click-through
 * and click trackers, its companion ad and the tracking snippets shown with the companion.
 */
public class VastAd {
    public String clickThrough;
    public Vector<String> clickTrackers = new Vector<>();
    public VastCompanion companionAd;
    public Collection<TrackingEvent> trackingEvents = new ArrayList<>();
}
