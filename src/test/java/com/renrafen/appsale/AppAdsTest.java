package com.renrafen.appsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.google.android.gms.ads.AdActivity;
import com.renrafen.appsale.ui.detail.SaleDetailActivity;
import com.renrafen.appsale.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.nativead.NativeAdManager;
import stubserver.SaleServer;
import stubserver.TrackerServer;

/**
 * The app's ads, as a user meets them: start and guide interstitials on the splash, native ad rows
 * in the home list, the detail screen's interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAdsTest {
    private SaleServer server;
    private TrackerServer beacons;
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new SaleServer();
        Phone.route("api.example", server.baseUrl());
        beacons = new TrackerServer();
        Phone.route("adrta.com", beacons.baseUrl());
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
        beacons.stop();
    }

    @Test
    public void startAndGuideAdsShowAtFullProgressAndTheirCloseHidesTheSplash() throws Exception {
        controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        assertEquals("20011002", activity.guideAd.getAmberPlacementId());
        assertTrue(Phone.closeAd() instanceof AdActivity);
        Phone.idle(Duration.ofSeconds(11));
        assertEquals(100, activity.progress);
        assertEquals(50002, activity.startAd.getAdPlatformId());
        assertFalse(activity.splashHidden);
        Phone.closeAd();
        assertTrue(activity.splashHidden);

        controller.pause().stop().destroy();
        controller = Phone.launch();
        MainActivity later = controller.get();
        Phone.idle(Duration.ofSeconds(3));
        assertEquals(100, later.progress);
        assertEquals("20011001", later.startAd.getAmberPlacementId());
        Phone.closeAd();
        assertTrue(later.splashHidden);
    }

    @Test
    public void withoutAnAdTheSplashHidesWhenItsFillEnds() {
        AdConfigManager.getInstance().load(new StringReader("{\"app_id\": \"2001\"}"));
        controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        Phone.idle(Duration.ofSeconds(11));
        assertTrue(activity.splashHidden);
    }

    @Test
    public void homeListShowsNativeAdRowsFilledThroughTheMultiNativeManager() {
        controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        Phone.waitUntil(() -> activity.saleList.size() > 0);
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2", "3")),
                NativeAdManager.AdManagerHolder.INSTANCE.adCache.keySet());
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> adRows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_ad_facebook_title);
            if (title != null) {
                adRows.add(i + ": " + title.getText() + " | "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.tv_ad_facebook_todo)).getText());
            }
        }
        assertEquals(Arrays.asList("3: Ad: Sample App | Open", "7: Ad: Sample App | Open"), adRows);
    }

    @Test
    public void detailScreenLoadsItsInterstitial() {
        controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        Phone.waitUntil(() -> activity.saleList.size() > 0);
        activity.onItemClicked(activity.saleList.get(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SaleDetailActivity detail = Robolectric.buildActivity(SaleDetailActivity.class, intent).setup().get();
        Phone.idle(Duration.ofMillis(100));
        assertNotNull(detail.interstitialAd);
        assertEquals("20011003", detail.interstitialAd.getAmberPlacementId());
    }
}
