package com.solberen.bidder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.view.support.AdViewEvent;
import ad.view.support.BidResponse;
import ad.view.support.Logger;

/**
 * Stand-in for the AppMonet bidder's ad view (renamed package), which can't be had here: a web view
 * that renders a bid, with its state, its listeners and the JS calls the bidder makes on it.
 */
public class AdView {
    public static final Logger LOG = new Logger("AdView");

    public enum AdState {
        AD_LOADING, AD_RENDERED
    }

    public final WebView webView;
    /** The view that goes into the publisher's ad container. */
    public View contentView;
    public AdState state = AdState.AD_LOADING;
    public boolean isDestroyed;
    public AdServerBannerListener bannerListener;
    /** Listeners told of the view's events. */
    public final List<ValueCallback<AdViewEvent>> eventListeners = new ArrayList<>();
    /** The bid the view shows. */
    public BidResponse bidResponse;
    /** Whether the bidder's page is loaded. */
    public boolean pageLoaded;

    public AdView(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        contentView = webView;
    }

    /**
     * Tells the listeners of an event.
     */
    public void dispatchEvent(AdViewEvent event) {
        for (ValueCallback<AdViewEvent> listener : eventListeners) {
            listener.onReceiveValue(event);
        }
    }

    /**
     * Takes the view out of the publisher's container.
     */
    public static void removeFromParent(AdView view) {
        if (view.contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.contentView.getParent()).removeView(view.contentView);
        }
    }

    /**
     * Loads the bidder's page into the web view.
     */
    public void loadPage() {
        webView.loadDataWithBaseURL(null, "<html><body></body></html>", "text/html", "utf-8", null);
        pageLoaded = true;
    }

    public void destroy() {
        isDestroyed = true;
        webView.destroy();
    }

    public String quote(String text) {
        return JSONObject.quote(text);
    }

    /**
     * Calls the page's function with the given JS arguments; the result goes to callback.
     */
    public void executeJs(WebView view, String function, ValueCallback<String> callback, String... args) {
        view.evaluateJavascript(function + "(" + String.join(",", args) + ")", callback);
    }
}
