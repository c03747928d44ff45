// A stand-in for Google Mobile Ads' MediaView (play-services-ads), which can't be had here: the
// ad's media is the word "Ad" on a solid colour.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

import standin.PlainAd;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        addView(PlainAd.view(context, 0xFF1A73E8, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
