// A stand-in for the Smaato SOMA SDK's banner listener, which can't be had here.
package com.smaato.soma;

public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface sender, ReceivedBannerInterface receivedBanner);
}
