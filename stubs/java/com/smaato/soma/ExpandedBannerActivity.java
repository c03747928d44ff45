package com.smaato.soma;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.ads.vast.DispatcherRegistry;

/**
 * Stand-in for the Smaato SOMA SDK's landing page activity, which can't be had here: it shows the
 * page of the intent's "string_url" in a web view and takes the ad's dispatcher, passed by its
 * DispatcherRegistry id, out of the registry.
 */
public class ExpandedBannerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DispatcherRegistry.dispatchersById.remove(getIntent().getLongExtra("videoAdDispatcherCacheId", 0));
        WebView page = new WebView(this);
        setContentView(page);
        page.loadUrl(getIntent().getStringExtra("string_url"));
    }
}
