/*
 * Adapts a Facebook NativeAd to the SDK's native base class and serves as that ad's listener. The
 * first onAdLoaded reports success and sets isRefresh, so later loads count as refreshes. prepare
 * registers the views and, while startRefresh is set, schedules a timed reload on the
 * TickerManager handler. A successful reload redraws into the saved adView and adViews and then
 * reschedules through prepare; a failed one reschedules in onError. destroyAd cancels any pending
 * reload and clears startRefresh.
 */
package com.dorroto.sdk.amberadsdk.facebook.native_;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import c.c.b.f.TickerManager;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.INativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class FacebookNativeAd extends AmberNativeAdImpl implements NativeAdListener {
	
    /**
     * Used as the prefix of this class's log messages.
     */
    public final String PLATFORM_NAME = "facebook：";

	public NativeAd mNativeAd;
	public FacebookAdRender mAdRender;
	/**
	 * These three are set by the renderer in updateAdData and read back by the renderer in
	 * prepare.
	 */
	public View actionButton;
	public AdIconView adIconView;
	public MediaView mediaView;

	/**
	 * Saved by renderAdView and prepare so that a refresh can redraw into the same views.
	 */
	public View adView;
	public List<View> adViews;

	/**
	 * Stays false until the first successful load; after that a load never reports success again.
	 */
	public boolean isRefresh = false;
	
	public FacebookNativeAd(Context context, int adStep, int adLoadMethod, String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId, AmberViewBinder viewBinder,
							INativeAdListener listener, WeakReference<Context> activityContext) {
		super(context, adStep, adLoadMethod, 50001, amberAppId, amberPlacementId, sdkAppId,
			sdkPlacementId,viewBinder, listener, activityContext);

		mAdRender = new FacebookAdRender(viewBinder, listener);
		initAd();
	}

	@Override
	public void initAd() {
		AmberAdLog.v(PLATFORM_NAME + "initAd");

		AmberAdLog.i(PLATFORM_NAME + "placementId = " + mSdkPlacementId);
		mNativeAd = new NativeAd(mContext, mSdkPlacementId);
		mNativeAd.setAdListener(this);
	}

	@Override
	public void loadAd() {
		if (mNativeAd != null) {
			mNativeAd.loadAd();
			mAdListener.onAdRequest(this);
		} else if (!hasCallback) {
			hasCallback = true;
			mAdListener.onAdLoadFailure(AdError.create(this, "Failed to build NativeAd"));
		}
	}
	
	@Override
	public View createAdView(ViewGroup parent) {
		AmberAdLog.v(PLATFORM_NAME + "createAdView");
		if (mAdRender == null) {
			return null;
		}
		return mAdRender.createAdView(mContext, parent);
	}

	@Override
	public AmberNativeViewHolder renderAdView(View adView) {
		AmberAdLog.v(PLATFORM_NAME + "renderAdView");
        // Stored before the renderer check, so a refresh always has the last view.
        this.adView = adView; 
		if (mAdRender == null) {
			return null;
		}
		return mAdRender.renderAdView(adView, this);
	}

	@Override
	public void destroyAd() {
		// The pending refresh load goes with the ad, and a load under way schedules no next one.
		TickerManager.TickerTask.mHandler.removeCallbacksAndMessages(this);
		startRefresh = false;
		if (null != mNativeAd) {
			mNativeAd.destroy();
		}
		notifyAdDestroy();
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@Override
	public void onError(Ad ad, com.facebook.ads.AdError adError) {
		// Cleared here because startRefresh returns early while onRefresh is true.
		onRefresh = false;
		// A failed refresh load schedules the next one, as prepare does after a loaded one.
		if (startRefresh) {
			startRefresh(refreshInterval);
		}
		if (!hasCallback) {
			hasCallback = true;
			// A null error is reported as code -1 with an empty message, and it is not sent to
			// analytics.
			mAdListener.onAdLoadFailure(AdError.create(this, adError == null ? -1 : adError.getErrorCode(),
					adError == null ? "" : adError.getErrorMessage()));
			if (adError != null) {
				mAnalyticsAdapter.sendAdError(adError.getErrorMessage());
			}
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {
		onRefresh = false;
		if (mNativeAd != null) {
			if (isRefresh) {
				// Once destroyAd clears startRefresh, a late load is ignored; with adViews null,
				// prepare takes the single-view path.
				if (startRefresh) {
					AmberAdLog.v(PLATFORM_NAME + "onRefresh");
					renderAdView(adView);
					prepare(adView, adViews);
				}
			} else {
				isRefresh = true;
				if (!hasCallback) {
					hasCallback = true;
					mAdListener.onAdLoadSuccess(this);
				}

			}
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
		mAdListener.onAdClick(this);
	}

	@Override
	public void onMediaDownloaded(Ad ad) {
	}

	public NativeAd getNativeAd() {
		return mNativeAd;
	}

	@Override
	public void setViewBinder(AmberViewBinder viewBinder) {
		if (mAdRender == null || viewBinder == null) {
			return;
		}
		mAdRender.setViewBinder(viewBinder);
	}

	@Override
	public void startRefresh(long time) {
		// A call while onRefresh is set, or with an interval under 10000 ms, schedules nothing;
		// 5000 is dropped, while 30000 posts a reload 30 s ahead.
		if (onRefresh) {
			return;
		}
		if (time < 10 * 1000) {
			return;
		}
		super.startRefresh(time);
		// Posted with this ad as its token, so that destroyAd can remove it.
		TickerManager.TickerTask.mHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				// Each refresh destroys the shown NativeAd and builds a new one, with this as its
				// listener, before loading.
				mNativeAd.destroy();
				initAd();
				loadAd();
			}
		}, this, SystemClock.uptimeMillis() + time);
	}

	@Override
	public void prepare(View contentView) {
		// A null list selects the renderer's single-view prepare and is also saved as adViews.
		prepare(contentView, null);
	}

	@Override
	public void prepare(View adContainer, List<View> clickableViews) {
		AmberAdLog.v(PLATFORM_NAME + "prepare");
		// Saved before the renderer check so that refresh redraws reuse the same list.
		adViews = clickableViews;
		if (mAdRender == null) {
			return;
		}
		if (clickableViews == null) {
			mAdRender.prepare(adContainer, FacebookNativeAd.this);
		} else {
			mAdRender.prepare(adContainer, clickableViews, this);
		}
		if (startRefresh) {
			startRefresh(refreshInterval);
		}
	}

	public View getActionButton() {
		return actionButton;
	}

	public void setActionButton(View actionButton) {
		this.actionButton = actionButton;
	}

	public AdIconView getAdIconView() {
		return adIconView;
	}

	public void setAdIconView(AdIconView adIconView) {
		this.adIconView = adIconView;
	}

	public MediaView getMediaView() {
		return mediaView;
	}

	public void setMediaView(MediaView mediaView) {
		this.mediaView = mediaView;
	}
}
