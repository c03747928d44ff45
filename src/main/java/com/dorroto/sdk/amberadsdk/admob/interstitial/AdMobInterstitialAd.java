/*
 * Wraps an AdMob InterstitialAd for the SDK. The constructor keeps the weakly held context when it
 * is an Activity, then calls initAd to build the ad and attach a listener that turns AdMob
 * callbacks into SDK events. Leaving the app counts as a click and opening counts as a show. The
 * inherited hasCallback flag lets only the first load result reach the listener. loadAd adds the
 * non-personalized flag when the user refused data collection. isAdLoad and showAd pass through to
 * the AdMob object, and destroyAd swaps in an empty listener.
 */
package com.dorroto.sdk.amberadsdk.admob.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.common.text.util.BundleHelper;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdMobInterstitialAd extends AmberInterstitialAdImpl {

    public static final String TAG = "AdmobInterstitialAd\uff1a";
	public InterstitialAd mInterstitialAd;
	public Activity activity;

	public AdMobInterstitialAd(Context context, int adStep, int adLoadMethod,
			String amberAppId, String amberPlacementId, String sdkAppId,
			String sdkPlacementId, IInterstitialAdListener adListener,WeakReference<Context> activityContext) {
		super(context, adStep, adLoadMethod, 50002,
				amberAppId, amberPlacementId, sdkAppId, sdkPlacementId,
				adListener, activityContext);
		// activity stays null when the reference was cleared or holds a non-Activity context, and
		// initAd then uses mContext.
		if (activityContext.get() instanceof Activity){
			activity = ((Activity) activityContext.get());
		}
		initAd();
	}

	@Override
	public void destroyAd() {
		// After this, AdMob callbacks still arriving go to the empty listener instead of the
		// caller; the InterstitialAd object itself is kept.
		mAdListener = AmberInterstitialAd.EMPTY_LISTENER;
		this.notifyAdDestroy();
	}

	@Override
	public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // An Activity context is preferred when one is available; otherwise the stored context is
        // used.
        Context context = activity == null ? mContext : activity;
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(mSdkPlacementId);
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mAdListener.onAdClosed(AdMobInterstitialAd.this);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Only the first of load failure or success is reported; a later one is dropped.
				if (!hasCallback) {
					hasCallback = true;
					mAdListener.onAdLoadFailure(AdError.create(AdMobInterstitialAd.this, errorCode, String
							.valueOf(errorCode)));
					mAnalyticsAdapter.sendAdError(String.valueOf(errorCode));
				}
			}
			@Override
			public void onAdLeftApplication() {
				// Leaving the app is counted as a click, because there is no onAdClicked override
				// here.
				mAdListener.onAdClick(AdMobInterstitialAd.this);
			}
			@Override
			public void onAdLoaded() {
				if (!hasCallback) {
					hasCallback = true;
					mAdListener.onAdLoadSuccess(AdMobInterstitialAd.this);
				}
			}
			@Override
			public void onAdOpened() {
				// Opening the full-screen ad is what the SDK counts as a show.
				mAdListener.onAdShow(AdMobInterstitialAd.this);
			}
		});
	}

	@Override
	public boolean isAdLoad() {
		// Reports the AdMob object's loaded state directly, so it is false until onAdLoaded has
		// fired.
		return mInterstitialAd.isLoaded();
	}

	@Override
	public void loadAd() {
        AmberAdLog.v(TAG + "loadAd");
		AdRequest adRequest;
		//DataPrivacy
		if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)) {
			// "npa" set to "1" asks AdMob for non-personalized ads.
			Bundle extras = BundleHelper.createBundle("npa", "1");
			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}
		mInterstitialAd.loadAd(adRequest);
		mAdListener.onAdRequest(this);
	}

	@Override
	public void showAd() {
        AmberAdLog.v(TAG + "showAd");
		// Calls show without checking isAdLoad itself.
		mInterstitialAd.show();
	}
}
