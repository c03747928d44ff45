// A stand-in for Facebook Audience Network's MediaView (audience-network-sdk), which can't be had
// here: the ad's media is the word "Ad" on a solid colour.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.PlainAd;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        addView(PlainAd.view(context, 0xFF1877F2, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
