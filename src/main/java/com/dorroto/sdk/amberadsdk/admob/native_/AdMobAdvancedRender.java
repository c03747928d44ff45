/*
 * Wraps an inflated native ad layout in a FrameLayout, then on render fills its views from a
 * UnifiedNativeAd and places a UnifiedNativeAdView between the wrapper and the layout.
 * createAdView must run first, because insertGoogleNativeAdView and removeAdmobNativeAdView act
 * only on the wrapper it returns, found by ID_WRAPPING_FRAME. The fields nativeAdView and
 * viewHolder persist between renderAdView calls, so a refresh re-binds new ad data into the same
 * views instead of rebuilding them. prepare registers the view with an impression tracker whose
 * callback passes onAdShow to the listener.
 */
package com.dorroto.sdk.amberadsdk.admob.native_;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionInterface;
import com.dorroto.sdk.amberadsdk.analytics.impression.AmberImpressionTracker;
import com.dorroto.sdk.amberadsdk.natived.base.AmberAdRender;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeRendererHelper;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.natived.helper.ViewHolderHelper;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class AdMobAdvancedRender implements AmberAdRender<AdMobNativeAd> {
    public static final String TAG = "AdmobAdvancedRender：";
    public AmberViewBinder mViewBinder;
    public INativeAdListener mAdListener;

    /**
     * Kept from the last full render so a refresh can reuse them; both stay null until
     * renderAdView first builds them.
     */
    public UnifiedNativeAdView nativeAdView = null;
    public AmberNativeViewHolder viewHolder = null;

    /**
     * Id of the frame layout created programmatically to wrap the inflated ad layout.
     */
    @SuppressLint("ResourceType")
    public static final int ID_WRAPPING_FRAME = 1001;

    /**
     * Id of admob ad view which programmatically created add to frame layout.
     */
    public static final int ID_GOOGLE_NATIVE_VIEW = 1002;

    public AdMobAdvancedRender(AmberViewBinder viewBinder, INativeAdListener adListener) {
        this.mViewBinder = viewBinder;
        this.mAdListener = adListener;
    }

    /**
     * Turns wrapper → layout into wrapper → nativeAdView → layout, treating the wrapper's first
     * child as the layout. Any other view is only logged and left unchanged.
     */
    private void insertGoogleNativeAdView(UnifiedNativeAdView nativeAdView, View view) {
        if (!(view instanceof FrameLayout) || view.getId() != ID_WRAPPING_FRAME) {
            AmberAdLog.w(TAG + "Couldn't add admob native ad view. Wrapping view not found.");
            return;
        }

        nativeAdView.setId(ID_GOOGLE_NATIVE_VIEW);
        FrameLayout frameLayout = (FrameLayout) view;
        View childView = frameLayout.getChildAt(0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdView.setLayoutParams(params);
        // The child must leave the frame before it joins nativeAdView, since Android rejects
        // adding a view that still has a parent.
        frameLayout.removeView(childView);
        nativeAdView.addView(childView);
        frameLayout.addView(nativeAdView);
    }

    /**
     * Reverses insertGoogleNativeAdView: the ad view is removed and its first child goes back into
     * the wrapper at the index the ad view held, so a later full render does not nest a second ad
     * view around the first.
     */
    private void removeAdmobNativeAdView(View view) {
        if (!(view instanceof FrameLayout) || view.getId() != ID_WRAPPING_FRAME) {
            return;
        }
        View childView = view.findViewById(ID_GOOGLE_NATIVE_VIEW);
        if (childView != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childIndex = viewGroup.indexOfChild(childView);
            viewGroup.removeView(childView);
            ViewGroup childGroup = (ViewGroup) childView;
            View adView = childGroup.getChildAt(0);
            if (adView != null) {
                childGroup.removeView(adView);
                viewGroup.addView(adView, childIndex);
            }
        }
    }

    /**
     * Does nothing when nativeAd is null. Text goes into the holder's title, description and
     * call-to-action views, and each of these is also registered with adView as the matching asset
     * view.
     */
    private void updateNativeAdView(AmberNativeViewHolder viewHolder, UnifiedNativeAd nativeAd,
            UnifiedNativeAdView adView) {
        if (nativeAd != null) {
            adView.setNativeAd(nativeAd);

            AmberNativeRendererHelper.addTextView(viewHolder.mTitleView, nativeAd.getHeadline());
            adView.setHeadlineView(viewHolder.mTitleView);

            AmberNativeRendererHelper.addTextView(viewHolder.mDescriptionView, nativeAd.getBody());
            adView.setBodyView(viewHolder.mDescriptionView);

            AmberNativeRendererHelper.addTextView(viewHolder.mCallToActionView, nativeAd.getCallToAction());
            adView.setCallToActionView(viewHolder.mCallToActionView);

            // A new MediaView is created on every call and handed, with the holder's current main
            // image view, to ViewHolderHelper.toReplaceView. The holder then points at the
            // MediaView, so the next call passes the previous MediaView.
            MediaView mediaView = new MediaView(adView.getContext());
            ViewHolderHelper.toReplaceView(viewHolder.mMainImageView, mediaView);
            viewHolder.mMainImageView = mediaView;
            AmberAdLog.v(TAG + "updateNativeAdView");
            ViewTreeObserver vto = mediaView.getViewTreeObserver();
            final ViewTreeObserver.OnGlobalLayoutListener vtoListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                    int mediaViewWidth = mediaView.getWidth();
                    AmberAdLog.v(TAG + "change media view size width:" + mediaViewWidth);
                    // Height follows width at 1.91:1, e.g. a view 573 px wide gets 300 px. Before
                    // measurement the width is 0, which gives a height of 0, so the listener stays
                    // attached until a layout yields a height above 1.
                    params.height = (int) (mediaViewWidth / 1.91f);
                    mediaView.setLayoutParams(params);
                    if (params.height > 1) {
                        ViewTreeObserver vto = mediaView.getViewTreeObserver();
                        vto.removeOnGlobalLayoutListener(this);
                    }
                }
            };
            vto.addOnGlobalLayoutListener(vtoListener);
            adView.setMediaView(mediaView);

            View iconView = viewHolder.mIconImageView;
            if (iconView != null) {
                ((ImageView)iconView).setImageResource(0);
                NativeAd.Image icon = nativeAd.getIcon();
                if (icon != null) {
                    ((ImageView)viewHolder.mIconImageView).setImageDrawable(icon.getDrawable());
                    adView.setIconView(viewHolder.mIconImageView);
                }
            }

            adView.setNativeAd(nativeAd);
        }
    }

    @Override
    public View createAdView(Context context, final ViewGroup parent) {
        if (mViewBinder == null) {
            return null;
        }
        AmberAdLog.v(TAG + "createAdView");

        if (parent != null) {
            // Empties the parent so the new layout does not sit beside views left from an earlier
            // ad.
            parent.removeAllViewsInLayout();
        }

        // Inflating against parent without attaching gives the layout LayoutParams suited to that
        // parent, and the wrapper then adopts them so it sizes as the layout would have. With a
        // null parent the wrapper keeps its defaults.
        View view = LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
        mViewBinder.updateLayout(view);
        FrameLayout wrapLayout = new FrameLayout(context);
        wrapLayout.setId(ID_WRAPPING_FRAME);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            wrapLayout.setLayoutParams(params);
        }
        wrapLayout.addView(view);
        return wrapLayout;
    }

    @Override public void setViewBinder(AmberViewBinder binder) {
        this.mViewBinder = binder;
    }

    @Override
    public AmberNativeViewHolder renderAdView(View view, AdMobNativeAd nativeAd) {
        if (mViewBinder == null) {
            return null;
        }
        AmberAdLog.v(TAG + "renderAdView");
        // A null view skips rendering and returns whatever holder an earlier call stored, possibly
        // null.
        if (view != null) {
            // Refresh path: nativeAdView already sits in the view tree, so only the ad data is
            // re-bound into the stored holder.
            if (nativeAd.isRefreshAd() && nativeAdView != null) {
                updateNativeAdView(viewHolder, nativeAd.getUnifiedNativeAd(), nativeAdView);
            } else {
                viewHolder = AmberNativeViewHolder.fromViewBinder(view, mViewBinder);
                // Any ad view from a previous render is unwrapped before a new one is built.
                // Binding happens before insertion, so the asset views are registered with the ad
                // view before it joins the hierarchy.
                removeAdmobNativeAdView(view);
                //Build admob ad view.
                nativeAdView = new UnifiedNativeAdView(view.getContext());
                updateNativeAdView(viewHolder, nativeAd.getUnifiedNativeAd(), nativeAdView);
                insertGoogleNativeAdView(nativeAdView, view);
            }
        }
        return viewHolder;
    }

    @Override
    public void setRecordImpression(View view, final AdMobNativeAd nativeAd) {
        // A new tracker is created on every call, so each prepare registers the view again.
        AmberImpressionTracker impressionTracker = new AmberImpressionTracker(view.getContext());
        // The values below are returned to the tracker as its minimum percentage and viewing time.
        // Only setImpressionRecorded acts, reporting the ad as shown to the listener.
        impressionTracker.addView(view, new AmberImpressionInterface() {
            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                return false;
            }

            @Override
            public void recordImpression(View view) {

            }

            @Override
            public void setImpressionRecorded() {
                mAdListener.onAdShow(nativeAd);
            }
        });
    }

    @Override
    public void prepare(View view, AdMobNativeAd nativeAd) {
        if (view == null) {
            return;
        }

        setRecordImpression(view, nativeAd);
    }

    @Override
    public void prepare(View view, List<View> clickViews, AdMobNativeAd nativeAd) {
        if (view == null) {
            return;
        }

        setRecordImpression(view, nativeAd);
    }
}
