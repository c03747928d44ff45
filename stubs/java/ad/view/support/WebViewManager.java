package ad.view.support;

import android.content.Context;

import com.solberen.bidder.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppMonet bidder's cache of render views, which can't be had here: it makes the
 * views bids render in and keeps them by id.
 */
public class WebViewManager {
    public static final Logger LOG = new Logger("WebViewManager");

    public static class WebViewRequest {
        public final Context context;
        public final String id;

        public WebViewRequest(Context context, String id) {
            this.context = context;
            this.id = id;
        }
    }

    public final Map<String, AdView> webViews = new HashMap<>();

    public AdView createView(WebViewRequest request) {
        AdView view = new AdView(request.context);
        webViews.put(request.id, view);
        return view;
    }

    public void removeWebView(String id) {
        webViews.remove(id);
    }
}
