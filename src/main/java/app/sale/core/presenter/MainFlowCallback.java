/*
 * Defines the callbacks the launch flow's listeners report to. These cover ad loads, closes and
 * errors from two interstitial sources, the privacy dialog's outcome, and setters for two ad
 * managers.
 */
package app.sale.core.presenter;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;

public interface MainFlowCallback {
    void onAdLoaded(AmberInterstitialAd ad);

    void onGuideAdClosed(AmberInterstitialAd ad);

    void onStartAdClosed(AmberInterstitialAd ad);

    void onInterstitialError(String error);

    void onPrivacyAccepted();

    void onPrivacyAcceptedFirstOpen();

    void onGuideAdLoaded(AmberInterstitialAd ad);

    void setStartAdManager(AmberInterstitialManager manager);

    void setGuideAdManager(AmberInterstitialManager manager);
}
