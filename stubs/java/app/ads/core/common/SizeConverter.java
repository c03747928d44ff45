package app.ads.core.common;

import android.content.res.Resources;

/**
 * Stand-in for the Smaato SOMA SDK's size converter, which can't be had here: dp to pixels with
 * the screen's density.
 */
public class SizeConverter {
    private static final SizeConverter INSTANCE = new SizeConverter();

    public static SizeConverter getInstance() {
        return INSTANCE;
    }

    public int convert(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
