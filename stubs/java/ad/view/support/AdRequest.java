package ad.view.support;

import java.util.List;

/**
 * Stand-in for the AppMonet bidder's answer of its script to a bid request, which can't be had
 * here: the bids it found.
 */
public class AdRequest {
    public final List<BidResponse> bids;

    public AdRequest(List<BidResponse> bids) {
        this.bids = bids;
    }
}
