package ad.view.support;

/**
 * Stand-in for the AppMonet bidder's outcome of a bid request, which can't be had here: the bid,
 * or null when there is none.
 */
public class BidResult {
    public final BidResponse bid;

    public BidResult(BidResponse bid) {
        this.bid = bid;
    }
}
