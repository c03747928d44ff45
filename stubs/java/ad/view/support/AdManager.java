package ad.view.support;

/**
 * Stand-in for the AppMonet bidder's manager, which can't be had here: it holds the cache of
 * render views.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public final WebViewManager webViewCache = new WebViewManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }
}
