/*
 * Builds and fills the view for a FacebookNativeAd. createAdView inflates the binder's layout into
 * a FrameLayout with id ID_WRAPPING_FRAME. On a first render, renderAdView puts a NativeAdLayout
 * with id ID_FACEBOOK_NATIVE_VIEW between that frame and the layout; on a refresh it reuses the
 * kept layout and holder and only refills the data. updateAdData swaps the holder's image, icon
 * and AdChoices views for Facebook's own views and stores them on the ad, where prepare reads them
 * for registerViewForInteraction. viewHolder and nativeAdView persist between calls, so the
 * renderer's state always belongs to the last view it rendered.
 */
package com.dorroto.sdk.amberadsdk.facebook.native_;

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
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;

import java.util.Collections;
import java.util.List;

public class FacebookAdRender implements AmberAdRender<FacebookNativeAd> {

	public static final String TAG = "FacebookAdRender：";

	/**
	 * 包裹layoutView的布局所使用的id，
	 * 包裹layoutView的布局下有子view，子view的id为 {@link #ID_FACEBOOK_NATIVE_VIEW}
	 */
	public static final int ID_WRAPPING_FRAME = 1011;

	/**
	 * 注册到facebook的子view id
	 */
	public static final int ID_FACEBOOK_NATIVE_VIEW = 1012;

	/**
	 * While this is null, createAdView and renderAdView both return null.
	 */
	public AmberViewBinder mViewBinder;

	/**
	 * Kept from the last full render; a refresh render needs both to be non-null to skip
	 * rebuilding.
	 */
	public AmberNativeViewHolder viewHolder = null;
	public NativeAdLayout nativeAdView = null;
	/**
	 * Receives onAdShow from the impression tracker that setRecordImpression installs.
	 */
	public INativeAdListener listener;

	public FacebookAdRender(AmberViewBinder mViewBinder,INativeAdListener listener) {
		this.mViewBinder = mViewBinder;
		this.listener = listener;
	}

	@Override
	public View createAdView(Context context, ViewGroup parent) {
		if (mViewBinder == null) {
			return null;
		}
		AmberAdLog.v(TAG + "createAdView");
		// inflate below uses attachToRoot false, so the parent is only emptied here and the caller
		// must add the returned frame itself.
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		View adView = LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
		mViewBinder.updateLayout(adView);

		FrameLayout flWrapping = new FrameLayout(context);
		flWrapping.setId(ID_WRAPPING_FRAME);
		// The layout params come from inflating against parent; the wrapper takes them so it sizes
		// like the layout root, and keeps its defaults when parent was null.
		ViewGroup.LayoutParams originLayoutParams = adView.getLayoutParams();
		if (originLayoutParams != null) {
			flWrapping.setLayoutParams(originLayoutParams);
		}
		flWrapping.addView(adView);
		return flWrapping;
	}

	@Override
	public void setViewBinder(AmberViewBinder mViewBinder) {
		this.mViewBinder = mViewBinder;
	}

	@Override
	public AmberNativeViewHolder renderAdView(View adView, FacebookNativeAd nativeAd) {
		if (mViewBinder == null) {
			return null;
		}
		if (adView != null) {
			// A refresh only refills text and media; any other case, including a first render,
			// rebuilds the wrapping.
			if (nativeAd.isRefreshAd() && nativeAdView != null && viewHolder != null) {
				updateAdData(nativeAd, adView);
			} else {
				nativeAdView = new NativeAdLayout(adView.getContext());
				// Unwraps a NativeAdLayout left by an earlier render, so the holder is built from
				// the plain layout and the next insert does not nest a second one.
				removeFacebookNativeAdView(adView);
				viewHolder = AmberNativeViewHolder.fromViewBinder(adView, mViewBinder);
				updateAdData(nativeAd, adView);
				insertFacebookNativeAdView(nativeAdView, adView);
			}
		}
		return viewHolder;
	}

	@Override
	public void setRecordImpression(final View adView, final FacebookNativeAd nativeAd) {
		// A new tracker is made on each call; it is given 50 percent visibility for 1000 ms as its
		// thresholds.
		final AmberImpressionTracker impressionTracker = new AmberImpressionTracker(adView.getContext());
		impressionTracker.addView(adView, new AmberImpressionInterface() {
			@Override
			public boolean isImpressionRecorded() {
				// This returns false every time, and setImpressionRecorded forwards onAdShow to
				// the listener.
				return false;
			}

			@Override
			public void setImpressionRecorded() {
				listener.onAdShow(nativeAd);
			}

			@Override
			public void recordImpression(View adView) {
			}

			@Override
			public int getImpressionMinPercentageViewed() {
				return 50;
			}

			@Override
			public int getImpressionMinTimeViewed() {
				return 1000;
			}
		});
	}

	private void updateAdData(FacebookNativeAd nativeAd, View adView) {
		NativeAdBase ad = nativeAd.getNativeAd();
		if (ad != null) {
			// The previous registration is dropped before the views are swapped; prepare registers
			// again later.
			ad.unregisterView();
			AmberNativeRendererHelper.addTextView(viewHolder.mTitleView, ad.getAdvertiserName());
			AmberNativeRendererHelper.addTextView(viewHolder.mDescriptionView, ad.getAdBodyText());
			AmberNativeRendererHelper.addTextView(viewHolder.mCallToActionView, ad.getAdCallToAction());
			
			final MediaView mediaView = new MediaView(adView.getContext());
			// The holder now points at the MediaView, so a later refresh replaces that MediaView
			// rather than the original image view.
			ViewHolderHelper.toReplaceView(viewHolder.mMainImageView, mediaView);
			viewHolder.mMainImageView = mediaView;
			nativeAd.setActionButton(viewHolder.mCallToActionView);

			AmberAdLog.v(TAG + "updateNativeAdView");
			mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
					int width = mediaView.getWidth();
					AmberAdLog.v(TAG + "change media view size width:" + width);
					// Height follows a 1.91:1 ratio; a width of 573 gives 300. The listener stays
					// while the width is 0 and is removed only once the height exceeds 1, which
					// needs a width of at least 4 (4 / 1.91 gives 2).
					layoutParams.height = (int) (width / 1.91f);
					mediaView.setLayoutParams(layoutParams);
					if (layoutParams.height > 1) {
						mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
			nativeAd.setMediaView(mediaView);

			AdIconView adIconView = new AdIconView(adView.getContext());
			// The icon is swapped in only when the layout has an icon view, but the AdIconView is
			// stored on the ad either way.
			if (viewHolder.mIconImageView != null) {
				if (viewHolder.mIconImageView instanceof ImageView) {
					((ImageView) viewHolder.mIconImageView).setImageResource(0);
				}
				ViewHolderHelper.toReplaceView(viewHolder.mIconImageView, adIconView);
				viewHolder.mIconImageView = adIconView;
			}
			nativeAd.setAdIconView(adIconView);

			// The AdChoices view is built from the ad itself and replaces the holder's AdChoices
			// view unconditionally.
			AdChoicesView adChoicesView = new AdChoicesView(adView.getContext(), ad, true);
			ViewHolderHelper.toReplaceView(viewHolder.mAdChoicesImageView, adChoicesView);
			viewHolder.mAdChoicesImageView = adChoicesView;
		}
	}

	private void insertFacebookNativeAdView(NativeAdLayout nativeAdLayout, View adView) {
		// Only the frame made by createAdView is wrapped; any other view is logged and left as it
		// is.
		if (adView instanceof FrameLayout && adView.getId() == ID_WRAPPING_FRAME) {
			nativeAdLayout.setId(ID_FACEBOOK_NATIVE_VIEW);

			FrameLayout flWrappingFrame = (FrameLayout) adView;
			// Child 0 is the inflated layout root, which moves into the NativeAdLayout, and that
			// layout then fills the frame.
			View rootView = flWrappingFrame.getChildAt(0);
			nativeAdLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
			flWrappingFrame.removeView(rootView);
			nativeAdLayout.addView(rootView);
			flWrappingFrame.addView(nativeAdLayout);
		} else {
			AmberAdLog.w(TAG + "Couldn't add facebook native ad view. Wrapping view not found.");
		}
	}

	private void removeFacebookNativeAdView(View adView) {
		if (adView instanceof FrameLayout && adView.getId() == ID_WRAPPING_FRAME) {
			FrameLayout flWrappingFrame = (FrameLayout) adView;
			View nativeAdView = flWrappingFrame.findViewById(ID_FACEBOOK_NATIVE_VIEW);
			if (nativeAdView != null) {
				// The index is kept so the layout root returns to the same position the
				// NativeAdLayout held.
				int adIndex = flWrappingFrame.indexOfChild(nativeAdView);
				flWrappingFrame.removeView(nativeAdView);
				ViewGroup flNativeAd = (ViewGroup) nativeAdView;
				View rootView = flNativeAd.getChildAt(0);
				if (rootView != null) {
					flNativeAd.removeView(rootView);
					flWrappingFrame.addView(rootView, adIndex);
				}
			}
		}
	}

	@Override
	public void prepare(View adView, FacebookNativeAd nativeAd) {
		if (adView != null) {
			NativeAd ad = nativeAd.getNativeAd();
			if (ad != null) {
				// When an action button exists, it is the only view passed as clickable; otherwise
				// the overload without a clickable list is used.
				if (nativeAd.getActionButton() != null) {
					List<View> clickableViews = Collections.singletonList(nativeAd.getActionButton());
					ad.registerViewForInteraction(adView, nativeAd.getMediaView(), nativeAd.getAdIconView(), clickableViews);
				} else {
					ad.registerViewForInteraction(adView, nativeAd.getMediaView(), nativeAd.getAdIconView());
				}
			}
			// Impression tracking is set up even when the ad is null.
			setRecordImpression(adView, nativeAd);
		}
	}

	@Override
	public void prepare(View adContainer, List<View> clickableViews, FacebookNativeAd nativeAd) {
		// If either argument is null, nothing is registered and no tracking is added.
		if (adContainer != null && clickableViews != null) {
			NativeAd ad = nativeAd.getNativeAd();
			if (ad != null) {
				ad.registerViewForInteraction(adContainer, nativeAd.getMediaView(), nativeAd.getAdIconView(), clickableViews);
			}
			setRecordImpression(adContainer, nativeAd);
		}
	}
}
