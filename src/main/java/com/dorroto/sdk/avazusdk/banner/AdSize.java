package com.dorroto.sdk.avazusdk.banner;

import android.content.Context;

import base.common.util.Analytics;

/**
 * A banner's height in dp; the width is the host's.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_250(250);

    public final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Analytics.dpToPx(context, heightDp);
    }
}
