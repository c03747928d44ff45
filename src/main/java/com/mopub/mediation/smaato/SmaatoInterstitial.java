package com.mopub.mediation.smaato;

import android.content.Context;

import androidx.annotation.Keep;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.Map;

/**
 * MoPub custom event that loads Smaato interstitials.
 */
@Keep
public class SmaatoInterstitial extends CustomEventInterstitial {

    public Interstitial mInterstitial;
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

        // Stored before validation so that the failure branch can report through it.
        mInterstitialListener = customEventInterstitialListener;

        // Only server extras are checked; localExtras is not read.
        if (SmaatoUtil.extrasAreValidForInterstitial(localExtras, serverExtras)) {
            mInterstitial = new Interstitial(context);
            mInterstitial.getAdSettings().setPublisherId(SmaatoUtil.getAdPublisherId(serverExtras));
            mInterstitial.getAdSettings().setAdspaceId(SmaatoUtil.getAdSpaceId(serverExtras));

            mAdListener = new AdListener(mInterstitialListener);
            // Registers the listener for interstitial events.
            mInterstitial.setInterstitialAdListener(mAdListener);
            mInterstitial.asyncLoadNewBanner();

        } else {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void showInterstitial() {
        // Does nothing if loading never happened or the ad is not ready, and no listener callback
        // is made in that case.
        if (mInterstitial != null && mInterstitial.isInterstitialReady()) {
            mInterstitial.show();
        }
    }

    @Override
    public void onInvalidate() {
        if (null != mInterstitial) {
            if (null != mAdListener) {
                // The listener is cleared before destroy(), so no callbacks reach the MoPub listener
                // during or after teardown.
                mInterstitial.setInterstitialAdListener(null);
            }
            mInterstitial.destroy();
        }
    }

    /**
     * Static, so it holds no reference to the enclosing SmaatoInterstitial.
     */
    public static class AdListener implements InterstitialAdListener {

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
            mInterstitialListener.onInterstitialFailed(SmaatoUtil.getMoPubErrorCode(ErrorCode.UNSPECIFIED));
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
