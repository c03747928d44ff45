package com.mopub.mediation.smaato;

import android.content.Context;

import androidx.annotation.Keep;

import c.l.a.a;
import c.l.a.b_2;
import c.l.a.c_2;
import c.l.a.w;

import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.BannerView;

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
    private a calculateAdDimension(final int width, final int height) {
        // Any size other than the two below stays a.NOT_SET. For example, 728x90 or 250x300
        // (swapped) give NOT_SET.
        a resultDimension = a.NOT_SET;

        if (width == 300 && height == 250) {
            resultDimension = a.MEDIUMRECTANGLE;
        } else if (width == 320 && height == 50) {
            // The default phone banner of 320x50
            resultDimension = a.DEFAULT;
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
            mBannerView.a(mAdListener);
            // The publisher id goes into e and the ad space id into f. Both are read with
            // Long.parseLong, although validation only checks that the publisher id fits an int.
            mBannerView.getAdSettings().e = SmaatoUtil.getAdPublisherId(serverExtras);
            mBannerView.getAdSettings().f = SmaatoUtil.getAdSpaceId(serverExtras);
            mBannerView.setAutoReloadEnabled(true);
            mBannerView.setLocationUpdateEnabled(true);

            // Every setting is applied before the a() call below.
            mBannerView.getAdSettings().b = calculateAdDimension(optionalWidth, optionalHeight);

            mBannerView.a();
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
                mBannerView.b(mAdListener);
            }
            mBannerView.c();
        }
    }

    public class AdListener implements c_2 {

        public BannerView mBannerView;
        public CustomEventBannerListener mBannerListener;

        public AdListener(BannerView bannerView, CustomEventBannerListener listener) {
            this.mBannerView = bannerView;
            this.mBannerListener = listener;
        }

        @Override
        public void onReceiveAd(b_2 adRequest, w adResponse) {
            // Any status other than SUCCESS is reported as a failure. A null error maps to
            // UNSPECIFIED.
            if (adResponse.d() == c.l.a.b0.n.a.SUCCESS) {
                mBannerListener.onBannerLoaded(mBannerView);
            } else {
                mBannerListener.onBannerFailed(SmaatoUtil.getMoPubErrorCode(adResponse.h()));
            }
        }
    }

}
