/*
 * Wraps a Google AdView as a banner ad. The constructor calls initAd, which builds the view from
 * bannerSize and the placement id. It also attaches a listener that turns AdMob callbacks into
 * calls on the SDK listener. loadAd builds a request, adding the non-personalized flag when the
 * privacy manager reports that the user refused data collection, and then starts the load. The
 * inherited hasCallback flag lets only the first load result, success or failure, reach the
 * listener. destroyAd destroys the view and reports the destruction.
 */
package com.dorroto.sdk.amberadsdk.admob.banner;

import android.content.Context;
import android.os.Bundle;

import app.common.text.util.BundleHelper;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class AdMobBannerAd extends AmberBannerAdImpl {

	public final String TAG = AdMobBannerAd.class.getSimpleName();
	public AdView adView;

	public AdMobBannerAd(Context context, int adStep, int adLoadMethod,
						 String amberAppId, String amberPlacementId,
						 String sdkAppId, String sdkPlacementId,int bannerSize,
						 WeakReference<Context> activityContext, IBannerAdListener adListener) {
		super(context, adStep, adLoadMethod, 50002, amberAppId,
				amberPlacementId, sdkAppId, sdkPlacementId, bannerSize, activityContext, adListener);
		// initAd must run here because loadAd uses adView without a null check.
		initAd();
	}

	@Override
	public void destroyAd() {
		if (adView != null) {
			adView.destroy();
		}
		notifyAdDestroy();
	}

	@Override
	public void initAd() {
		AmberAdLog.v(TAG + " initAd");
		// Destroys any earlier view, so a repeated initAd replaces it instead of keeping two views
		// alive.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		AdSize admobBannerSize;
		// Only 1003 selects MEDIUM_RECTANGLE; 1001 and any other value, e.g. 1002, fall back to
		// BANNER.
		switch (bannerSize) {
			case 1001:
				admobBannerSize = AdSize.BANNER;
				break;
			case 1003:
				admobBannerSize = AdSize.MEDIUM_RECTANGLE;
				break;
			default:
				admobBannerSize = AdSize.BANNER;
				break;
		}
		adView = new AdView(mContext);
		adView.setAdSize(admobBannerSize);
		adView.setAdUnitId(mSdkPlacementId);
		AmberAdLog.i(TAG + " placementId = " + mSdkPlacementId);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mAdListener.onAdClosed(AdMobBannerAd.this);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The first result wins, so a failure that arrives after a success, or after an
				// earlier failure, is dropped.
				if (!hasCallback) {
					hasCallback = true;
					mAdListener.onAdLoadFailure(AdError.create(AdMobBannerAd.this, errorCode, String
							.valueOf(errorCode)));
					// The analytics adapter records the numeric error code as a string.
					mAnalyticsAdapter.sendAdError(String.valueOf(errorCode));
				}
			}
			@Override
			public void onAdLeftApplication() {}
			@Override
			public void onAdOpened() {
				// Opening the ad is reported to the SDK as a click.
				mAdListener.onAdClick(AdMobBannerAd.this);
			}
			@Override
			public void onAdLoaded() {
				if (!hasCallback) {
					hasCallback = true;
					// The view is handed to the base class only on success, so a failed load never
					// exposes it.
					setAdView(adView);
					mAdListener.onAdLoadSuccess(AdMobBannerAd.this);
				}
			}
			@Override
			public void onAdClicked() {}
			@Override
			public void onAdImpression() {}
		});
	}

	@Override
	public void loadAd() {
		AmberAdLog.v(TAG + " loadAd");
		AdRequest adRequest;
		//DataPrivacy
		if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)) {
			// The AdMob "npa" extra set to "1" asks for non-personalized ads.
			Bundle extras = BundleHelper.createBundle("npa", "1");
			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		adView.loadAd(adRequest);
		// onAdRequest is reported only after the request has been handed to the view.
		mAdListener.onAdRequest(this);
	}
}
