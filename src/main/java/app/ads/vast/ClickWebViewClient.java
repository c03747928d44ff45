/*
 * WebView client for the companion page that sends navigations the base client declines into the
 * expanded banner, then dispatches the video ad dispatcher.
 */
package app.ads.vast;

import android.content.Context;
import android.webkit.WebView;

import app.ads.web.BaseWebViewClient;
import app.ads.web.WebViewSettings;

public class ClickWebViewClient extends BaseWebViewClient
{
    public final CompanionAdTask renderer;

    public ClickWebViewClient (CompanionAdTask renderer, Context context, WebViewSettings settings )
    {
        super(context, settings);
        this.renderer = renderer;
    }

    @Override
    public boolean shouldOverrideUrlLoading ( WebView view, String url )
    {
        if (!super.shouldOverrideUrlLoading(view, url))
        {
            CompanionAdTask.openUrl(renderer, url);
            renderer.activity.vastView.getVideoAdDispatcher().dispatch();
        }

        // Returning true keeps the WebView from loading any URL itself, whether or not it was
        // handled here.
        return true;
    }
}
