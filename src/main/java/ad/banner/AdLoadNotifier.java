/*
 * Runnable that reports a successful load to the banner's listener, read when it runs; setState
 * queues it on moving from STARTED to LOADED.
 */
package ad.banner;

import com.dorroto.sdk.avazusdk.base.AdListener;

public class AdLoadNotifier implements Runnable {
    public final BannerAd ad;

    public AdLoadNotifier(BannerAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        AdListener listener = ad.adListener;
        if (listener != null) {
            listener.onAdLoadSuccess(ad.adView);
        }
    }
}
