package app.sale.core.presenter;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;

/**
 * Receives events from the ad forwarders and PrivacyDialogHandler. The ad forwarders call it
 * without a null check; the privacy handler checks first.
 */
public interface MainFlowCallback {
    void onAdLoaded(AmberInterstitialAd ad);

    void onInterstitialAdClosed(AmberInterstitialAd ad);

    void onInterstitialAdDismissed(AmberInterstitialAd ad);

    void onInterstitialError(String error);

    void onPrivacyAccepted();

    void onPrivacyAcceptedFirstOpen();

    void showInterstitialAd(AmberInterstitialAd ad);

    void startInterstitialManager(AmberInterstitialManager manager);

    void stopInterstitialManager(AmberInterstitialManager manager);
}
