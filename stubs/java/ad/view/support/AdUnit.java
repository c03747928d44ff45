package ad.view.support;

/**
 * Stand-in for the AppMonet bidder's ad unit, which can't be had here.
 */
public class AdUnit {
    private final String id;
    private final AdRequestInfo info;

    public AdUnit(String id, AdRequestInfo info) {
        this.id = id;
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public AdRequestInfo getInfo() {
        return info;
    }
}
