package ad.view.support;

/**
 * Stand-in for the AppMonet bidder's bid manager, which can't be had here: of the bids its script
 * found for an ad unit, the valid ones that fit the ad unit's sizes go to the ad server request.
 */
public class BidManager {
    public static final Logger LOG = new Logger("BidManager");

    public final EventTracker tracker = new EventTracker();

    public AdRequestFactory bidFor(AdRequest request, AdRequestInfo info) {
        AdTargeting targeting = new AdTargeting();
        for (BidResponse bid : request.bids) {
            if (bid.fitsAdSizes(info.sizes)) {
                targeting.bids.add(bid);
            }
        }
        return targeting;
    }
}
