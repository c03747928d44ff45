package ad.view.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppMonet bidder's store of the publisher's preferences its script watches,
 * which can't be had here: each watched key with the type of its value ("string", "long",
 * "float", "integer" or "boolean").
 */
public class PrefsStore {
    public final Map<String, String> savedParams = new HashMap<>();
}
