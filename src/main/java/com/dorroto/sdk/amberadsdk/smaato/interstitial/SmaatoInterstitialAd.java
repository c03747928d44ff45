/*
 * Adapts a Smaato Interstitial to this SDK's interstitial ad. initAd runs from the constructor,
 * parses the numeric ids and installs a listener that maps Smaato events to the SDK listener.
 * loadAd starts an async fetch and reports the request. A parse failure, a load failure or
 * readiness, whichever comes first, sets hasCallback and is the only load outcome reported. showAd
 * displays only once isAdLoad sees a ready interstitial, and destroyAd releases it and notifies
 * the base.
 */
package com.dorroto.sdk.amberadsdk.smaato.interstitial;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.lang.ref.WeakReference;

public class SmaatoInterstitialAd extends AmberInterstitialAdImpl {

    public Interstitial interstitial;

    public SmaatoInterstitialAd(Context context, int adStep, int adLoadMethod, String amberAppId,
                                String amberPlacementId, String sdkAppId, String sdkPlacementId,
                                IInterstitialAdListener adListener, WeakReference<Context> activityContext) {
        super(context, adStep, adLoadMethod, 50012, amberAppId,
                amberPlacementId, sdkAppId, sdkPlacementId,adListener,activityContext);
        initAd();
    }

    @Override
    public boolean isAdLoad() {
        return interstitial != null && interstitial.isInterstitialReady();
    }

    @Override
    public void initAd() {
        interstitial = new Interstitial(mContext);
        // A parse failure here fires before the listener below is installed. hasCallback then
        // suppresses whatever load outcome Smaato reports later.
        try {
            interstitial.getAdSettings().setPublisherId(Long.parseLong(mSdkAppId));
            interstitial.getAdSettings().setAdspaceId(Long.parseLong(mSdkPlacementId));
        }catch (Exception e){
            if (!hasCallback){
                hasCallback = true;
                mAdListener.onAdLoadFailure(AdError.create(this,"smaato Long parse error"));
            }
        }
        interstitial.setInterstitialAdListener(new InterstitialAdListener() {

            @Override
            public void onFailedToLoadAd() {
                // When it is the first outcome, the failure goes to the listener and also to
                // analytics; later failures are dropped from both.
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(SmaatoInterstitialAd.this,"Smatto load Error"));
                    mAnalyticsAdapter.sendAdError("Smatto load Error");
                }
            }

            @Override
            public void onReadyToShow() {
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadSuccess(SmaatoInterstitialAd.this);
                }
            }

            // The close, click and show events are not guarded by hasCallback, so each one is
            // forwarded every time it occurs.
            @Override
            public void onWillClose() {
                mAdListener.onAdClosed(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillOpenLandingPage() {
                mAdListener.onAdClick(SmaatoInterstitialAd.this);
            }

            @Override
            public void onWillShow() {
                mAdListener.onAdShow(SmaatoInterstitialAd.this);
            }
        });
    }

    @Override
    public void showAd() {
        // Called before the interstitial is ready, this does nothing and reports nothing.
        if (isAdLoad()) {
            interstitial.show();
        }
    }

    @Override
    public void loadAd() {
        if (interstitial != null) {
            interstitial.asyncLoadNewBanner();
        }
        mAdListener.onAdRequest(this);
    }

    @Override
    public void destroyAd() {
        if (interstitial != null){
            interstitial.destroy();
        }
        notifyAdDestroy();
    }
}
