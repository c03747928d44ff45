// A stand-in for PubNative Lite's 320x50 banner view, which can't be had here.
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class PNBannerAdView extends PNAdView {
    public PNBannerAdView(Context context) {
        super(context, 50);
    }
}
