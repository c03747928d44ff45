package ad.view.support;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the AppMonet bidder's builder of ad server requests, which can't be had here: a
 * subclass supplies the targeting and the bids, and puts them into a request.
 */
public abstract class AdRequestFactory {
    public static final Logger LOG = new Logger("AdRequest");

    public abstract AdRequestData applyRequest(AdRequestData request, AdRequestInfo info);

    public abstract Date getBirthday();

    public abstract String getGender();

    public abstract Location getLocation();

    public abstract String getContentUrl();

    public abstract Boolean hasBids();

    public abstract List<BidResponse> getSlots();

    public abstract Bundle getExtras();

    /**
     * Leaves out of the extras the bids, which go to the ad server as slots.
     */
    public Bundle filterExtras(Bundle extras) {
        extras.remove("bids");
        return extras;
    }
}
