package ad.view.support;

import com.solberen.bidder.AdView;

/**
 * Stand-in for the AppMonet bidder's ad view event, which can't be had here.
 */
public class AdViewEvent {
    public final AdView adView;

    public AdViewEvent(AdView adView) {
        this.adView = adView;
    }
}
