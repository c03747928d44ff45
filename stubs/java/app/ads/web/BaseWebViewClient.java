package app.ads.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the Smaato SOMA SDK's ad web view client, which can't be had here: links that are
 * not web pages (tel:, mailto:, market: ...) go to the app that handles them; web links are left
 * to the subclass.
 */
public class BaseWebViewClient extends WebViewClient {
    public final Context context;
    public final WebViewSettings settings;

    public BaseWebViewClient(Context context, WebViewSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Log.w("SOMA", "no app for " + url);
        }
        return true;
    }
}
