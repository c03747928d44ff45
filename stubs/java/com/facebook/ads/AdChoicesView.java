// A stand-in for Facebook Audience Network's AdChoicesView (audience-network-sdk), which can't be
// had here: a small "i" mark.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
        setText("i");
    }
}
