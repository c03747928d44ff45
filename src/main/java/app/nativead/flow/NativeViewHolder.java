/*
 * Holds the views a native ad is rendered into. EMPTY is a single shared instance whose fields all
 * stay null.
 */
package app.nativead.flow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Native flow 渲染到视图上的载体
 */
public final class NativeViewHolder {

    public static final NativeViewHolder EMPTY = new NativeViewHolder();

    public View root;
    public ImageView mediaView;
    public ImageView coverView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView ctaView;

}
