package com.dorroto.sdk.amberadsdk.multinative.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded native ad the app places in its own layout.
 */
public interface AmberMultiNativeAd {
    View getAdView(ViewGroup parent);
}
