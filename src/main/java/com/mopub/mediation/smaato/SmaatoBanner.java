package com.mopub.mediation.smaato;

import android.content.Context;

import androidx.annotation.Keep;

import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.Map;

/**
 * MoPub custom event that loads Smaato banners.
 *
 * The banner size is read from the local extras under the following keys:
 *
 * Width: com_mopub_ad_width
 * Height: com_mopub_ad_height
 *
 */
@Keep
public class SmaatoBanner extends CustomEventBanner {

    public BannerView mBannerView;
    public AdListener mAdListener;
    public CustomEventBannerListener mBannerListener;

    /**
     * Maps the requested width and height to an ad dimension.
     *
     * @param width requested width
     * @param height requested height
     * @return ad dimension corresponding to a request for specific width and height
     */
    private AdDimension calculateAdDimension(final int width, final int height) {
        // Any size other than the two below stays AdDimension.NOT_SET. For example, 728x90 or
        // 250x300 (swapped) give NOT_SET.
        AdDimension resultDimension = AdDimension.NOT_SET;

        if (width == 300 && height == 250) {
            resultDimension = AdDimension.MEDIUMRECTANGLE;
        } else if (width == 320 && height == 50) {
            // The default phone banner of 320x50
            resultDimension = AdDimension.DEFAULT;
        }

        return resultDimension;
    }

    /**
     * Called when it is time to create a new banner.
     *
     * @param context The context of the application
     * @param customEventBannerListener The listener that is notified of the banner's state.
     * @param localExtras A Map of the local extras, holding the requested width and height.
     * @param serverExtras A Map of the server extras, holding the publisher id and ad space id.
     */
    @Override
    public void loadBanner(final Context context,
            final CustomEventBannerListener customEventBannerListener,
            final Map<String, Object> localExtras,
            final Map<String, String> serverExtras) {

        // Stored before validation so that the failure branch can report through it.
        mBannerListener = customEventBannerListener;

        if (SmaatoUtil.extrasAreValidForBanner(localExtras, serverExtras)) {
            // Cannot throw here: extrasAreValidForBanner already parsed both values, so a false
            // result skips this branch.
            final int optionalWidth = Integer.parseInt(localExtras.get("com_mopub_ad_width").toString());
            final int optionalHeight =
                    Integer.parseInt(localExtras.get("com_mopub_ad_height").toString());

            // mAdListener and mBannerView are always created together, so onInvalidate sees both
            // or neither.
            mBannerView = new BannerView(context);
            mAdListener = new AdListener(mBannerView, mBannerListener);
            mBannerView.addAdListener(mAdListener);
            mBannerView.getAdSettings().setPublisherId(SmaatoUtil.getAdPublisherId(serverExtras));
            mBannerView.getAdSettings().setAdspaceId(SmaatoUtil.getAdSpaceId(serverExtras));
            mBannerView.setAutoReloadEnabled(true);
            mBannerView.setLocationUpdateEnabled(true);

            // Every setting is applied before the load below.
            mBannerView.getAdSettings().setAdDimension(calculateAdDimension(optionalWidth, optionalHeight));

            mBannerView.asyncLoadNewBanner();
        } else {
            // Invalid or missing numeric extras end here, and no BannerView is created.
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }

    }

    @Override
    public void onInvalidate() {
        // Runs before the null check, so it can receive null when loadBanner took the failure
        // branch.
        Views.removeFromParent(mBannerView);

        if (null != mBannerView) {
            if (null != mAdListener) {
                mBannerView.removeAdListener(mAdListener);
            }
            mBannerView.destroy();
        }
    }

    public class AdListener implements AdListenerInterface {

        public BannerView mBannerView;
        public CustomEventBannerListener mBannerListener;

        public AdListener(BannerView bannerView, CustomEventBannerListener listener) {
            this.mBannerView = bannerView;
            this.mBannerListener = listener;
        }

        @Override
        public void onReceiveAd(AdDownloaderInterface adRequest, ReceivedBannerInterface adResponse) {
            // Any status other than SUCCESS is reported as a failure. A null error maps to
            // UNSPECIFIED.
            if (adResponse.getStatus() == BannerStatus.SUCCESS) {
                mBannerListener.onBannerLoaded(mBannerView);
            } else {
                mBannerListener.onBannerFailed(SmaatoUtil.getMoPubErrorCode(adResponse.getErrorCode()));
            }
        }
    }

}
