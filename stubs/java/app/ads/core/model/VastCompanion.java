package app.ads.core.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * Stand-in for the Smaato SOMA SDK's VAST companion ad, which can't be had here: an image
 * (staticResource) or html, its size in dp, its click-through, the trackers of a click and the
 * URLs fetched when it shows.
 */
public class VastCompanion {
    public String clickThrough;
    public String staticResource;
    public String html;
    public int width;
    public int height;
    public Vector<String> trackingUrls = new Vector<>();
    public Collection<String> imageUrls = new ArrayList<>();
}
