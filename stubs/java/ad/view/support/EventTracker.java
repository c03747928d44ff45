package ad.view.support;

import android.util.Log;

/**
 * Stand-in for the AppMonet bidder's event tracker, which can't be had here: events are logged by
 * ad unit.
 */
public class EventTracker {
    public void logEvent(String adUnitId, String event) {
        BidManager.LOG.log(Log.DEBUG, adUnitId, event);
    }
}
