/*
 * Wraps a Facebook Audience Network InterstitialAd in the SDK's interstitial base class. The
 * constructor builds the Facebook ad and attaches its listener straight away. loadAd starts the
 * request and reports it. The listener passes the first load result (success or failure), clicks,
 * dismissals and impressions on to mAdListener. destroyAd releases the Facebook ad and swaps
 * mAdListener for AmberInterstitialAd.EMPTY_LISTENER before reporting destruction.
 */
package com.dorroto.sdk.amberadsdk.facebook.interstitial;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.WeakReference;

public class FacebookInterstitialAd extends AmberInterstitialAdImpl {
	public static final String TAG = "FacebookInterstitialAd：";
	public InterstitialAd interstitialAd;

	public FacebookInterstitialAd(Context cx, int adStep, int adLoadMethod, String amberAppId, String amberPlacementId, String sdkAppId, String sdkPlacementId,
								  IInterstitialAdListener listener, WeakReference<Context> activityContext) {
		// Passes the fixed value 50001 to the base constructor, the same value every class here
		// passes.
		super(cx, adStep, adLoadMethod, 50001, amberAppId, amberPlacementId, sdkAppId, sdkPlacementId, listener, activityContext);

		// initAd runs inside the constructor, so interstitialAd is set before any caller can reach
		// isAdLoad or showAd, which use it without a null check.
		initAd();
	}

	@Override
	public void destroyAd() {
		if (null != interstitialAd) {
			interstitialAd.destroy();
		}

		// The listener is swapped out before notifyAdDestroy is called.
		mAdListener = AmberInterstitialAd.EMPTY_LISTENER;
		notifyAdDestroy();
	}

	@Override
	public void initAd() {
		AmberAdLog.v(TAG + "initAd");

		interstitialAd = new InterstitialAd(mContext, mSdkPlacementId);
		AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// hasCallback is shared with onAdLoaded, so whichever of error or loaded arrives
				// first is the only load result reported.
				if (!hasCallback) {
					hasCallback = true;
					mAdListener.onAdLoadFailure(com.dorroto.sdk.amberadsdk.ad.error.AdError.create(FacebookInterstitialAd.this, adError.getErrorCode(), adError.getErrorMessage()));
					mAnalyticsAdapter.sendAdError(adError.getErrorMessage());
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (!hasCallback) {
					hasCallback = true;
					mAdListener.onAdLoadSuccess(FacebookInterstitialAd.this);
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				mAdListener.onAdClick(FacebookInterstitialAd.this);
			}

			// Display is not forwarded here; onAdShow comes from onLoggingImpression instead.
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				mAdListener.onAdClosed(FacebookInterstitialAd.this);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				mAdListener.onAdShow(FacebookInterstitialAd.this);
			}
		});
	}

	@Override
	public boolean isAdLoad() {
		return interstitialAd.isAdLoaded();
	}

	@Override
	public void loadAd() {
		AmberAdLog.v(TAG + "loadAd");
		interstitialAd.loadAd();
		// The request is reported only after the Facebook load call has been made.
		mAdListener.onAdRequest(this);
	}

	@Override
	public void showAd() {
		AmberAdLog.v(TAG + "showAd");
		interstitialAd.show();
	}
}
