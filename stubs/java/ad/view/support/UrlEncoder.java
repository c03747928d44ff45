package ad.view.support;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the AppMonet bidder's URL encoder, which can't be had here.
 */
public class UrlEncoder {
    public static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
