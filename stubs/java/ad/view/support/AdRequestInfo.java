package ad.view.support;

import com.solberen.bidder.AdSize;

import java.util.List;

/**
 * Stand-in for the AppMonet bidder's description of an ad unit's request, which can't be had
 * here: the sizes the ad unit takes.
 */
public class AdRequestInfo {
    public final List<AdSize> sizes;

    public AdRequestInfo(List<AdSize> sizes) {
        this.sizes = sizes;
    }
}
