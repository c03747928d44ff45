/*
 * Each test loads a placement whose config has one layer, records every SDK callback through
 * EventRecorder, and then shows the loaded ad. Impression beacons go to a local TrackerServer
 * started before and stopped after each test. The tests wait for its request count and check the
 * beacons' query parameters. The activity controller is built per test instance, so the banner
 * test can destroy that activity and check which ads were freed with it.
 */
package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.multinative.base.MultiController;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.renrafen.appsale.Phone;
import com.smaato.soma.ExpandedBannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.TrackerServer;

/**
 * Banners, rewarded videos and the Smaato and PubNative interstitials of a placement, loaded through
 * the layers of the ad config and their platforms' controllers, with the impression beacon of each
 * shown ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AmberAdFormatsTest {
    /**
     * Collects callbacks as strings, such as request followed by the layer's first five
     * characters, loaded, show and click, and keeps the last loaded ad.
     */
    private final EventRecorder recorder = new EventRecorder();
    private final List<String> events = recorder.events;
    private final ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = screen.get();
    private TrackerServer pixalate;

    @Before
    public void routeBeacons() throws Exception {
        pixalate = new TrackerServer();
        Phone.route("adrta.com", pixalate.baseUrl());
    }

    @After
    public void stop() {
        pixalate.stop();
    }

    /**
     * Loads placement 20011001 of this one layer as the SDK does, for a banner of 320x50.
     */
    private void load(String layer) {
        // Cleared first so that the list holds only this load's callbacks.
        events.clear();
        AmberAdSdkTest.placement(0, 0, layer);
        new MultiController(activity, "2001", "20011001", new IAdSpace() {
        }, recorder, null, 1001).loadAd();
        // Idling the main looper lets the load finish before the caller reads recorder.loaded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Smaato's and PubNative's banners are freed with the activity they were requested from.
     */
    @Test
    public void bannerOfEachPlatformLoadsIsShownAndClicked() {
        List<AmberBannerAdImpl> banners = new ArrayList<>();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        List<String> platforms = Arrays.asList("50002 2 0 1 ca-app-pub-1/1", "50001 2 0 1 1_1", "50012 2 0 1 3001",
                "50011 2 0 1 4001");
        for (String layer : platforms) {
            load(layer);
            AmberBannerAdImpl ad = (AmberBannerAdImpl) recorder.loaded;
            ViewGroup banner = (ViewGroup) ad.getAdView();
            // One banner is attached at a time; 1500 ms of idle lets it report show before its
            // first child is clicked.
            parent.removeAllViews();
            parent.addView(banner);
            Phone.idle(Duration.ofMillis(1500));
            banner.getChildAt(0).performClick();
            List<String> expected = new ArrayList<>(Arrays.asList("request " + layer.substring(0, 5), "loaded", "show",
                    "click"));
            if (layer.startsWith("50012")) {
                // a Smaato banner's click is not reported: it opens the landing page
                expected.remove("click");
                assertEquals(ExpandedBannerActivity.class.getName(),
                        shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
            }
            assertEquals(expected, events);
            banners.add(ad);
        }
        // Ending the activity is expected to free only the last two banners and leave the first
        // two alive.
        screen.pause().stop().destroy();
        List<Boolean> destroyed = new ArrayList<>();
        for (AmberBannerAdImpl ad : banners) {
            destroyed.add(ad.isDestroyed);
        }
        assertEquals(Arrays.asList(false, false, true, true), destroyed);
        // One beacon per banner, each for 320x50, with kv24 equal to InApp as a whole parameter
        // value.
        Phone.waitUntil(() -> pixalate.requests.size() == platforms.size());
        for (String beacon : pixalate.requests) {
            assertTrue(beacon, beacon.contains("kv1=320x50") && beacon.matches(".*[?&]kv24=InApp(&.*)?"));
        }
    }

    @Test
    public void admobRewardedVideoLoadsShowsAndRewards() throws Exception {
        load("50002 4 0 1 ca-app-pub-1/2");
        ((AmberRewardVideoAdImpl) recorder.loaded).showAd();
        // Phone.closeAd ends the full-screen ad so that the remaining callbacks, up to closed, are
        // delivered.
        Phone.closeAd();
        assertEquals(Arrays.asList("request 50002", "loaded", "show", "started", "completed", "rewarded", "closed"),
                events);
        Phone.waitUntil(() -> !pixalate.requests.isEmpty());
        // The rewarded video's beacon is tagged InApp_Video and carries the dvid and paid values.
        assertTrue(pixalate.requests.get(0), pixalate.requests.get(0).contains("kv24=InApp_Video")
                && pixalate.requests.get(0).contains("dvid=v") && pixalate.requests.get(0).contains("paid=50002"));
    }

    @Test
    public void smaatoAndPubNativeInterstitialsLoadAndShow() throws Exception {
        load("50012 3 0 1 3002");
        ((AmberInterstitialAd) recorder.loaded).showAd();
        Phone.closeAd();
        assertEquals(Arrays.asList("request 50012", "loaded", "show", "closed"), events);

        load("50011 3 0 1 4002");
        ((AmberInterstitialAd) recorder.loaded).showAd();
        // This interstitial shows in a dialog and is closed through its close button instead of
        // Phone.closeAd.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("request 50011", "loaded", "show", "closed"), events);
        // Both interstitials must have sent their beacon.
        Phone.waitUntil(() -> pixalate.requests.size() == 2);
    }
}
