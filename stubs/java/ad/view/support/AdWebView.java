package ad.view.support;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the AppMonet bidder's helper web view, which can't be had here: the page that runs
 * the bidder's script, with the factory of the views bids render in.
 */
public class AdWebView extends WebView {
    public static final Logger LOG = new Logger("AdWebView");

    public final WebViewManager viewFactory;

    public AdWebView(Context context, WebViewManager viewFactory) {
        super(context);
        this.viewFactory = viewFactory;
    }
}
