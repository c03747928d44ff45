package ad.view.support;

import android.os.Bundle;

/**
 * Stand-in for the AppMonet bidder's request to the publisher's ad server, which can't be had
 * here: its targeting extras.
 */
public class AdRequestData {
    public Bundle extras;
}
