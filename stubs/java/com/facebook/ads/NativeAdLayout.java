// A stand-in for Facebook Audience Network's NativeAdLayout (audience-network-sdk), which can't be
// had here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
