// A helper of the ad SDK stand-ins in stubs/ (no SDK's class): the plain ad they load and show, the
// word "Ad" on a solid colour.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlainAd {
    private PlainAd() {
    }

    /**
     * The ad; a click on it goes to onClick, or, without one, to the views around it.
     */
    public static TextView view(Context context, int color, View.OnClickListener onClick) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(color);
        if (onClick != null) {
            ad.setOnClickListener(onClick);
        }
        return ad;
    }

    /**
     * The ad full screen, with a close button (android.R.id.closeButton) in its corner.
     */
    public static View fullScreen(Context context, int color, View.OnClickListener onClick,
                                  View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        TextView ad = view(context, color, onClick);
        ad.setTextSize(64);
        root.addView(ad);
        TextView close = new TextView(context);
        close.setId(android.R.id.closeButton);
        close.setText("X");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 16, 32, 16);
        close.setOnClickListener(onClose);
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }
}
