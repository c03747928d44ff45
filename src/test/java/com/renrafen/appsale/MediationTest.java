/*
 * Checks the app's ad-network custom events by driving them as AdMob mediation and MoPub do,
 * through MediationExample's helpers. One test compares the full listener trace of a banner,
 * interstitial and native load and show with the expected calls; another gives each network bad
 * ids and expects a load failure; the last maps a native ad that has a price. Each test gets its
 * own activity from the field.
 */
package com.renrafen.appsale;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.admob.mediation.admob.AdmobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.mopub.mobileads.CustomEventInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The app's custom events, as AdMob's mediation and MoPub drive them (MediationExample).
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh activity to load ads
     * into.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customEventsLoadAndShowForTheirNetworks() throws Exception {
        // Each header line is followed by the listener calls that network made, with views named
        // by class and native ads by headline.
        assertEquals(Arrays.asList("AdMob custom event banner:", "  onAdLoaded AdView",
                "AdMob custom event interstitial:", "  onAdLoaded", "  onAdOpened", "  onAdClosed",
                "AdMob custom event native:", "  onAdLoaded Ad: Sample App",
                "MoPub custom event SmaatoBanner:", "  onBannerLoaded BannerView",
                "MoPub custom event SmaatoInterstitial:", "  onInterstitialLoaded", "  onInterstitialShown",
                "  onInterstitialDismissed"), MediationExample.mediate(activity));
    }

    @Test
    public void badIdsFailTheLoadForTheNetwork() throws Exception {
        List<String> heard = new ArrayList<>();
        CustomEventBanner banner = MediationExample.customEvent("com.admob.mediation.admob.AdmobAdapter");
        // The AdMob parameter here is a bare unit id, not the JSON that ADMOB_IDS holds, and the
        // listener hears error code 1.
        banner.requestBannerAd(activity, MediationExample.listener(CustomEventBannerListener.class, heard),
                "ca-app-pub-3/3", AdSize.BANNER, null, null);
        CustomEventInterstitial interstitial = MediationExample.customEvent("com.mopub.mediation.smaato.SmaatoInterstitial");
        interstitial.loadInterstitial(activity, MediationExample.listener(
                CustomEventInterstitial.CustomEventInterstitialListener.class, heard), new HashMap<>(),
                Collections.singletonMap("publisherId", "3000000001"));
        // One idle of the main looper lets both requests run up to their failure callbacks, in the
        // order asserted.
        MediationExample.idle();
        assertEquals(Arrays.asList("  onAdFailedToLoad 1", "  onInterstitialFailed ADAPTER_CONFIGURATION_ERROR"), heard);
    }

    @Test
    public void aNativeAdWithAPriceIsMapped() {
        UnifiedNativeAd priced = new UnifiedNativeAd(null) {
            @Override
            public String getPrice() {
                return "$1.99";
            }
        };
        // The mapper gives the same headline for an ad that reports a price as for the one loaded
        // in the other test.
        assertEquals("Ad: Sample App", new AdmobAdapter().new NativeAdMapper(priced).getHeadline());
    }
}
