/*
 * T is the platform's own native ad object, passed to every call. The steps match
 * AmberNativeAdImpl's, which AmberMultiNativeAd runs as create, then render, then prepare.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.util.List;

/**
 * Puts a platform's native ad into the app's layout.
 */
public interface AmberAdRender<T> {
    View createAdView(Context context, ViewGroup parent);

    void setViewBinder(AmberViewBinder viewBinder);

    AmberNativeViewHolder renderAdView(View view, T nativeAd);

    void setRecordImpression(View view, T nativeAd);

    void prepare(View view, T nativeAd);

    void prepare(View view, List<View> clickViews, T nativeAd);
}
