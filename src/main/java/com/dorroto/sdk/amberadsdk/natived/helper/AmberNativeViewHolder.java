/*
 * Gathers an ad layout's views in one pass, so filling them later needs no new lookups.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;

/**
 * The views of one inflated ad layout, found by the binder's ids; a missing one is null.
 */
public class AmberNativeViewHolder {
    public View mTitleView;
    public View mDescriptionView;
    public View mCallToActionView;
    public View mMainImageView;
    public View mIconImageView;
    public View mAdChoicesImageView;

    /**
     * Each field is one findViewById on view with one binder id. view must contain those views,
     * and nothing is cached, so a second call searches again.
     */
    public static AmberNativeViewHolder fromViewBinder(View view, AmberViewBinder viewBinder) {
        AmberNativeViewHolder holder = new AmberNativeViewHolder();
        holder.mTitleView = view.findViewById(viewBinder.titleId);
        holder.mDescriptionView = view.findViewById(viewBinder.textId);
        holder.mCallToActionView = view.findViewById(viewBinder.callToActionId);
        holder.mMainImageView = view.findViewById(viewBinder.mainImageId);
        holder.mIconImageView = view.findViewById(viewBinder.iconImageId);
        return holder;
    }
}
