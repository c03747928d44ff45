package com.renrafen.appsale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's mediation command: the ad networks' part. AdMob's mediation and MoPub build the
 * app's custom events (AdmobAdapter; SmaatoBanner, SmaatoInterstitial) by the class names their
 * servers name, request, load and show through them, on the stand-ins, and print what they hear.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    static final String ADMOB_IDS = "{\"app_id\": \"ca-app-pub-3~3\", \"unit_id\": \"ca-app-pub-3/3\"}";

    @Test
    public void mediate() throws Exception {
        for (String heard : mediate(Robolectric.buildActivity(Activity.class).setup().get())) {
            System.out.println(heard);
        }
    }

    /**
     * Each custom event as its network drives it; returns what the network heard, step by step.
     */
    static List<String> mediate(Activity activity) throws Exception {
        List<String> heard = new ArrayList<>();
        heard.add("AdMob custom event banner:");
        CustomEventBanner banner = customEvent("com.admob.mediation.admob.AdmobAdapter");
        banner.requestBannerAd(activity, listener(CustomEventBannerListener.class, heard), ADMOB_IDS, AdSize.BANNER,
                null, null);
        idle();
        banner.onDestroy();

        heard.add("AdMob custom event interstitial:");
        CustomEventInterstitial interstitial = customEvent("com.admob.mediation.admob.AdmobAdapter");
        interstitial.requestInterstitialAd(activity, listener(CustomEventInterstitialListener.class, heard), ADMOB_IDS,
                null, null);
        idle();
        interstitial.showInterstitial();
        Phone.closeAd();

        heard.add("AdMob custom event native:");
        CustomEventNative nativeAd = customEvent("com.admob.mediation.admob.AdmobAdapter");
        nativeAd.requestNativeAd(activity, listener(CustomEventNativeListener.class, heard), ADMOB_IDS, () -> true, null);
        idle();

        heard.add("MoPub custom event SmaatoBanner:");
        Map<String, Object> size = new HashMap<>();
        size.put("com_mopub_ad_width", 320);
        size.put("com_mopub_ad_height", 50);
        com.mopub.mobileads.CustomEventBanner smaatoBanner = customEvent("com.mopub.mediation.smaato.SmaatoBanner");
        smaatoBanner.loadBanner(activity, listener(com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener.class,
                heard), size, smaatoIds("3001"));
        idle();
        smaatoBanner.onInvalidate();

        heard.add("MoPub custom event SmaatoInterstitial:");
        com.mopub.mobileads.CustomEventInterstitial smaatoInterstitial =
                customEvent("com.mopub.mediation.smaato.SmaatoInterstitial");
        smaatoInterstitial.loadInterstitial(activity, listener(
                com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener.class, heard),
                new HashMap<>(), smaatoIds("3002"));
        idle();
        smaatoInterstitial.showInterstitial();
        Phone.closeAd();
        smaatoInterstitial.onInvalidate();
        return heard;
    }

    /**
     * Smaato's ids as MoPub's server sends them (a publisher id beyond the int range).
     */
    static Map<String, String> smaatoIds(String adSpaceId) {
        Map<String, String> ids = new HashMap<>();
        ids.put("publisherId", "3000000001");
        ids.put("adSpaceId", adSpaceId);
        return ids;
    }

    /**
     * The custom event of that class name, as the network builds it.
     */
    @SuppressWarnings("unchecked")
    static <T> T customEvent(String className) throws Exception {
        return (T) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * A network's listener that writes down each call: views by their class, native ads by their
     * headline.
     */
    static <T> T listener(Class<T> type, List<String> heard) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object arg = args == null ? null : args[0];
            heard.add("  " + method.getName() + (arg == null ? "" : " " + (arg instanceof View ? arg.getClass().getSimpleName()
                    : arg instanceof UnifiedNativeAdMapper ? ((UnifiedNativeAdMapper) arg).getHeadline() : arg)));
            return null;
        }));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
