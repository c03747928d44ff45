/*
 * Google Mobile Ads custom event adapter serving native, banner and interstitial ads. Each request
 * method returns at once without a listener and reads an app id and a unit id from
 * serverParameter. It fails early with ERROR_CODE_INVALID_REQUEST when the unit id is empty, then
 * initializes MobileAds and builds the request through getAdRequest. It then loads the ad and
 * forwards the SDK callbacks to the mediation listener. The last banner view and the last
 * interstitial are kept in fields, for the lifecycle methods and for showInterstitial.
 */
package com.admob.mediation.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.utils.AdmobUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;



/**
 * Keep stops code shrinking from stripping or renaming the class and its no-argument constructor,
 * since custom events are created by class name.
 */
@Keep
public class AdmobAdapter implements CustomEventNative, CustomEventBanner,CustomEventInterstitial {

    /**
     * Banner from the last requestBannerAd, and the lifecycle methods skip it while it is null.
     */
    public AdView mAdView;
    /**
     * Interstitial from the last requestInterstitialAd, and showInterstitial does nothing before
     * any request.
     */
    public InterstitialAd mInterstitialAd;

    public AdmobAdapter() {
        super();
    }

    /**
     * When PrivacyManager reports that the user refused data collection, npa=1 goes into the
     * AdMobAdapter extras to ask for non-personalized ads. Otherwise a plain request is built.
     */
    private AdRequest getAdRequest(Context context) {
        AdRequest adRequest;
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        if(privacyManager.isUserRefusedAuthorizeDataCollection(context)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        return adRequest;
    }

    @Override
    public void requestNativeAd(final Context context,
                                final CustomEventNativeListener listener,
                                String serverParameter,
                                NativeMediationAdRequest mediationAdRequest,
                                Bundle customEventExtras) {
        // With no listener there is nowhere to report a result, so the request is dropped.
        if (listener == null) {
            return;
        }

        //(3) 获得admob provider 的ID，
        String appId = AdmobUtils.getAppId(serverParameter);
        String unitId = AdmobUtils.getUnitId(serverParameter);

        // TextUtils.isEmpty covers both null and the empty string, and the failure is reported
        // synchronously.
        if(TextUtils.isEmpty(unitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // Only unified native ads are served, and a request for another native format fails the
        // same way.
        if (!mediationAdRequest.isUnifiedNativeAdRequested()) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // The one-argument initialize is used when serverParameter carried no app id.
        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context);
        } else {
            MobileAds.initialize(context, appId);
        }

        AdRequest adRequest = getAdRequest(context);

        // The loader asks for a single image per ad and places the AdChoices icon as the SDK
        // singleton's settings say.
        AdLoader adLoader = new AdLoader.Builder(context, unitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A null ad becomes an invalid-request failure instead of being wrapped.
                        if (unifiedNativeAd == null) {
                            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                            return;
                        }
                        listener.onAdLoaded(new NativeAdMapper(unifiedNativeAd));
                    }
                })
                .withAdListener(new AdListener() {
                    // Each callback runs the base AdListener first, then forwards the same event
                    // to the mediation listener.
                    @Override
                    public void onAdFailedToLoad(int error) {
                        super.onAdFailedToLoad(error);
                        listener.onAdFailedToLoad(error);
                    }
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        listener.onAdOpened();
                    }
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        listener.onAdLeftApplication();
                    }
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        listener.onAdClosed();
                    }
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        listener.onAdImpression();
                    }
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        listener.onAdClicked();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(AmberAdSdk.getInstance().getAdChoicesPlacement())
                                .setRequestMultipleImages(false).build())
                .build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Copies the loaded ad's fields into the mapper.
     */
    public class NativeAdMapper extends UnifiedNativeAdMapper {

        public NativeAdMapper(UnifiedNativeAd unifiedNativeAd) {
            super();
            setHeadline(unifiedNativeAd.getHeadline());
            setBody(unifiedNativeAd.getBody());
            setCallToAction(unifiedNativeAd.getCallToAction());
            setStarRating(unifiedNativeAd.getStarRating());
            setStore(unifiedNativeAd.getStore());
            setIcon(unifiedNativeAd.getIcon());
            setAdvertiser(unifiedNativeAd.getAdvertiser());
            setImages(unifiedNativeAd.getImages());
            // The price comes already formatted. A null price leaves the price unset.
            if (unifiedNativeAd.getPrice() != null) {
                setPrice(unifiedNativeAd.getPrice());

            }

            // A missing extras bundle is replaced by an empty one, so the mapper never holds null
            // extras.
            Bundle extras = unifiedNativeAd.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            setExtras(extras);
            // Click handling and impression recording are left to the SDK rather than reported by
            // this mapper.
            setOverrideClickHandling(false);
            setOverrideImpressionRecording(false);
        }
    }

    @Override
    public void requestInterstitialAd( Context context, final CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        // Same entry checks as requestNativeAd, without the native format check.
        if (customEventInterstitialListener == null) {
            return;
        }

        //(3) 获得admob provider 的ID，
        String appId = AdmobUtils.getAppId(serverParameter);
        String unitId = AdmobUtils.getUnitId(serverParameter);

        if(TextUtils.isEmpty(unitId)) {
            customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context);
        } else {
            MobileAds.initialize(context, appId);
        }

        AdRequest adRequest = getAdRequest(context);

        // Each request builds a new InterstitialAd and replaces any earlier one in the field.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(unitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                customEventInterstitialListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                customEventInterstitialListener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                customEventInterstitialListener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                customEventInterstitialListener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                customEventInterstitialListener.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                customEventInterstitialListener.onAdClicked();
            }
        });
        // The result arrives later through onAdLoaded or onAdFailedToLoad, and showInterstitial is
        // meant to follow onAdLoaded.
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void showInterstitial() {
        if(mInterstitialAd != null) {
            mInterstitialAd.show();
        }
    }


    /**
     * The three lifecycle methods act only on the banner view and do nothing until requestBannerAd
     * has created one.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }


    @Override
    public void requestBannerAd(final Context context,
                                final CustomEventBannerListener listener, String serverParameter, AdSize size,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // Same entry checks as the interstitial request, in the order listener, unit id, then
        // initialization.
        if (listener == null) {
            return;
        }

        //(3) 获得admob provider 的ID，
        String unitId = AdmobUtils.getUnitId(serverParameter);
        String appId = AdmobUtils.getAppId(serverParameter);

        if(TextUtils.isEmpty(unitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context);
        } else {
            MobileAds.initialize(context, appId);
        }

        AdRequest adRequest = getAdRequest(context);
        // Each request creates a new banner view, replacing any earlier one, sized to what the
        // mediation layer passed.
        mAdView = new AdView(context);
        mAdView.setAdSize(size);
        mAdView.setAdUnitId(unitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // The loaded AdView itself is handed to the listener as the banner to display.
                listener.onAdLoaded(mAdView);
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }


            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }
        });
        mAdView.loadAd(adRequest);
    }
}
