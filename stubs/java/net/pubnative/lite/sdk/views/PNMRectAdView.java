// A stand-in for PubNative Lite's 300x250 banner view, which can't be had here.
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class PNMRectAdView extends PNAdView {
    public PNMRectAdView(Context context) {
        super(context, 250);
    }
}
