// A stand-in for MoPub's banner custom event (mopub-sdk 5.x), which can't be had here: MoPub
// instantiates the class its ad unit names and loads the banner through it.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);
    }

    public abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void onInvalidate();
}
