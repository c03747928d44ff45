package com.mopub.mediation.smaato;

import android.content.Context;

import androidx.annotation.Keep;

import c.l.a.f0.c_2;
import c.l.a.f0.d_2;
import c.l.a.f0.e_2;
import c.l.a.l;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

/**
 * MoPub custom event that loads Smaato interstitials.
 */
@Keep
public class SmaatoInterstitial extends CustomEventInterstitial {

    public c_2 mInterstitial;
    public AdListener mAdListener;
    public CustomEventInterstitialListener mInterstitialListener;

    /**
     * With automatic tracking off, clicks and shows are reported only through the AdListener
     * callbacks below.
     */
    public SmaatoInterstitial() {
        // Turning off MoPub's automatic impression and click tracking; they are reported through the listener.
        setAutomaticImpressionAndClickTracking(false);
    }

    /**
     * Called when it is time to create a new interstitial.
     *
     * @param context The context of the application
     * @param customEventInterstitialListener The listener that is notified of the state of the interstitial
     * being loaded.
     * @param localExtras A Map of the local extras.
     * @param serverExtras A Map of the server extras, holding the publisher id and ad space id.
     */

    @Override
    public void loadInterstitial(final Context context,
            final CustomEventInterstitialListener customEventInterstitialListener,
            final Map<String, Object> localExtras,
            final Map<String, String> serverExtras) {

        // When validation fails, nothing below runs and this listener is never called. The load
        // neither succeeds nor fails.
        mInterstitialListener = customEventInterstitialListener;

        // Only server extras are checked; localExtras is not read.
        if (SmaatoUtil.extrasAreValidForInterstitial(localExtras, serverExtras)) {
            mInterstitial = new c_2(context);
            mInterstitial.c().e = SmaatoUtil.getAdPublisherId(serverExtras);
            mInterstitial.c().f = SmaatoUtil.getAdSpaceId(serverExtras);

            mAdListener = new AdListener(mInterstitialListener);
            // Registers the listener for interstitial events.
            mInterstitial.d.b = mAdListener;
            mInterstitial.a();

        }
    }

    @Override
    public void showInterstitial() {
        // Does nothing if loading never happened or d() is false, and no listener callback is made
        // in that case.
        if (mInterstitial != null && mInterstitial.d()) {
            new d_2(mInterstitial).a();
        }
    }

    @Override
    public void onInvalidate() {
        if (null != mInterstitial) {
            if (null != mAdListener) {
                // The listener is cleared before b(), so no callbacks reach the MoPub listener
                // during or after teardown.
                mInterstitial.d.b = null;
            }
            mInterstitial.b();
        }
    }

    /**
     * Static, so it holds no reference to the enclosing SmaatoInterstitial.
     */
    public static class AdListener implements e_2 {

        public CustomEventInterstitialListener mInterstitialListener;

        public AdListener(CustomEventInterstitialListener listener) {
            this.mInterstitialListener = listener;
        }


        @Override
        public void onReadyToShow() {
            mInterstitialListener.onInterstitialLoaded();
        }

        @Override
        public void onFailedToLoadAd() {
            // No error detail is passed in, so this always reports MoPubErrorCode.UNSPECIFIED.
            mInterstitialListener.onInterstitialFailed(SmaatoUtil.getMoPubErrorCode(l.UNSPECIFIED));
        }

        @Override
        public void onWillOpenLandingPage() {
            // Opening the landing page is reported as the click, because automatic click tracking
            // is off.
            mInterstitialListener.onInterstitialClicked();
        }

        @Override
        public void onWillShow() {
            mInterstitialListener.onInterstitialShown();
        }


        @Override
        public void onWillClose() {
            mInterstitialListener.onInterstitialDismissed();
        }
    }

}
