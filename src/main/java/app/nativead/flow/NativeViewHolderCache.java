/*
 * Keeps the flow's view binder together with a map from ad root views to their holders. The weak
 * keys let a view be collected once nothing else refers to it.
 */
package app.nativead.flow;

import android.view.View;

import com.dorroto.sdk.avazusdk.nativeads.NativeAdViewBinder;

import java.util.WeakHashMap;

/**
 * 按视图缓存 NativeViewHolder
 */

public class NativeViewHolderCache {

    public final NativeAdViewBinder viewBinder;
    public final WeakHashMap<View, NativeViewHolder> viewHolders;

    public NativeViewHolderCache(NativeAdViewBinder binder) {
        this.viewBinder = binder;
        this.viewHolders = new WeakHashMap<>();
    }

}
