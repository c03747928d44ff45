package com.dorroto.sdk.avazusdk.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import ad.base.BaseAd;

import app.nativead.flow.AdInfo;
import app.nativead.flow.AspectRatioLayoutListener;
import app.nativead.flow.NativeAdClickListener;
import app.nativead.flow.NativeAdFlow;
import app.nativead.flow.NativeAdSecondaryClickListener;
import app.nativead.flow.NativeViewHolder;

import com.bumptech.glide.Glide;
import com.dorroto.sdk.avazusdk.base.AdListener;

/**
 * A native ad: its NativeAdFlow loads it; renderAdView fills the app's views with it and reports
 * their clicks.
 */
public class NativeAd extends BaseAd {
    public final NativeAdFlow flow;

    public NativeAd(Context context, String appId, String placementId, NativeAdViewBinder viewBinder) {
        super(context, appId, placementId);
        flow = new NativeAdFlow(context, this, viewBinder);
    }

    public void setAdListener(AdListener listener) {
        flow.listener = listener;
    }

    /**
     * A flow that failed is moved back to empty first, so this sends a fresh request.
     */
    public void loadAd() {
        flow.transitionState(0);
        flow.transitionState(1);
    }

    public void destroy() {
        flow.transitionState(3);
    }

    /**
     * Fills the binder's views inside view with the loaded ad; the whole view and its call to
     * action report clicks. The views are looked up once per view.
     */
    public void renderAdView(View view) {
        NativeViewHolder holder = flow.viewHolderCache.viewHolders.get(view);
        if (holder == null) {
            NativeAdViewBinder binder = flow.viewBinder;
            holder = new NativeViewHolder();
            holder.root = view;
            holder.mediaView = view.findViewById(binder.mediaViewId);
            holder.coverView = view.findViewById(binder.coverViewId);
            holder.iconView = view.findViewById(binder.iconViewId);
            holder.titleView = view.findViewById(binder.titleViewId);
            holder.descView = view.findViewById(binder.descViewId);
            holder.ctaView = view.findViewById(binder.callToActionViewId);
            flow.viewHolderCache.viewHolders.put(view, holder);
            if (holder.mediaView != null) {
                holder.mediaView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new AspectRatioLayoutListener(flow.viewHolderCache, holder.mediaView));
            }
        }
        AdInfo info = flow.infoHolder;
        loadImage(holder.mediaView, info.mediaUrl);
        loadImage(holder.coverView, info.coverUrl);
        loadImage(holder.iconView, info.iconUrl);
        if (holder.titleView != null) {
            holder.titleView.setText(info.title);
        }
        if (holder.descView != null) {
            holder.descView.setText(info.description);
        }
        view.setOnClickListener(new NativeAdClickListener(flow));
        if (holder.ctaView != null) {
            holder.ctaView.setText(info.callToAction);
            holder.ctaView.setOnClickListener(new NativeAdSecondaryClickListener(flow));
        }
    }

    private void loadImage(ImageView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(view);
        }
    }
}
