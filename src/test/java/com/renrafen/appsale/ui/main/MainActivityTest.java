/*
 * Drives MainActivity under Robolectric against a local sale server and a local tracker server,
 * which each test starts and routes before it launches. The tests launch through Phone, accept the
 * privacy dialog, and close ads or advance the clock to walk the start-up sequence. They then
 * check what the activity exposes: its splash and progress state, its ads, its sale list and its
 * views. The teardown destroys any launched activity and then stops both servers.
 */
package com.renrafen.appsale.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.google.android.gms.ads.AdActivity;
import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
 * The app's start as a user meets it: the privacy dialog, the splash with its guide and start ads,
 * the home list with its native ad rows; then the list's empty state, refresh and back-to-top.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Answers the sale list fetch; its requests list counts fetches, one after a plain start and
     * two after a refresh.
     */
    private SaleServer server;
    /**
     * Receives the requests sent to the adrta.com host, so they stay on this machine.
     */
    private TrackerServer beacons;
    private ActivityController<MainActivity> controller;

    /**
     * Routing has to be in place before any launch, since the activity fetches sales as soon as
     * the privacy dialog is accepted.
     */
    @Before
    public void startServer() throws Exception {
        server = new SaleServer();
        Phone.route("api.example", server.baseUrl());
        beacons = new TrackerServer();
        Phone.route("adrta.com", beacons.baseUrl());
    }

    @After
    public void stop() {
        // Stays null if a test fails before its launch, and the check skips the teardown then.
        if (controller != null) {
            // Walks the activity through the rest of its lifecycle before the servers go away.
            controller.pause().stop().destroy();
        }
        // In the failed-fetch test this stops the replacement server that the test started.
        server.stop();
        beacons.stop();
    }

    /**
     * Shared start for the tests that need a filled list: it returns once at least one sale has
     * arrived, without closing any ad.
     */
    private MainActivity startAndLoad() {
        controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        Phone.waitUntil(() -> activity.saleList.size() > 0);
        return activity;
    }

    @Test
    public void firstStartShowsPrivacyThenTheGuideAdThenTheStartAdAtFullProgressThenTheServedSalesNewestFirst()
            throws Exception {
        controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        // A fresh install counts as a first open, which picks the guide ad.
        assertTrue(activity.presenter.isFirstOpen);
        assertEquals("20011002", activity.guideAd.getAmberPlacementId());
        Phone.waitUntil(() -> activity.saleList.size() > 0);
        // closeAd returns the activity it closed; for the guide ad that is the Google ads
        // activity.
        assertTrue(Phone.closeAd() instanceof AdActivity); // the guide ad
        // Eleven seconds is enough for the splash progress to reach 100.
        Phone.idle(Duration.ofSeconds(11));
        assertEquals(100, activity.progress);
        assertEquals(50002, activity.startAd.getAdPlatformId());
        // The splash stays up while the start ad shows and hides only once that ad is closed.
        assertFalse(activity.splashHidden);
        Phone.closeAd(); // the start ad
        assertTrue(activity.splashHidden);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_parent).getVisibility());
        // the sale that starts in the future is left out; newest start first
        assertEquals(Arrays.asList("Notes Vault", "Pixel Weather Pro", "Word Garden", "Dungeon Tiles", "Budget Pilot",
                "Photo Lab Studio", "Sky Racer 3D"), Phone.titles(activity.findViewById(R.id.home_recycler_view)));
        // The guide ad, the start ad and the splash together still cause one fetch of the list.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void laterStartsSkipThePrivacyDialogAndShowTheStartAdSooner() throws Exception {
        controller = Phone.launch();
        Phone.acceptPrivacy();
        Phone.closeAd(); // the guide ad
        // The relaunch in the same test keeps the stored first-open state, so the second launch
        // counts as a later start.
        controller.pause().stop().destroy();
        // Clears the dialog record so the null check below sees only what the second launch
        // opened.
        ShadowDialog.reset();
        controller = Phone.launch();
        MainActivity later = controller.get();
        Phone.idle(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(later.presenter.isFirstOpen);
        // 500 ms plus 2500 ms gives three seconds to full progress, against eleven on a first
        // start.
        Phone.idle(Duration.ofMillis(2500));
        assertEquals(100, later.progress);
        assertEquals("20011001", later.startAd.getAmberPlacementId());
        Phone.closeAd();
        assertTrue(later.splashHidden);
    }

    @Test
    public void withoutAnAdTheSplashHidesWhenItsFillEnds() {
        // A config with only an app id gives the splash no ad to wait for.
        AdConfigManager.getInstance().load(new StringReader("{\"app_id\": \"2001\"}"));
        controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        Phone.idle(Duration.ofSeconds(11));
        assertTrue(activity.splashHidden);
    }

    @Test
    public void homeListShowsNativeAdRowsFilledThroughTheMultiNativeManager() {
        MainActivity activity = startAndLoad();
        // Four entries, keyed "0" to "3", are cached in the native ad manager.
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2", "3")),
                NativeAdManager.AdManagerHolder.INSTANCE.adCache.keySet());
        // Laying out creates the row views that the loop reads.
        RecyclerView list = Phone.layOut(activity.findViewById(R.id.home_recycler_view));
        List<String> adRows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_ad_facebook_title);
            if (title != null) {
                adRows.add(i + ": " + title.getText() + " | "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.tv_ad_facebook_todo)).getText());
            }
        }
        // Two of the laid-out children are ad rows, at child index 3 and child index 7.
        assertEquals(Arrays.asList("3: Ad: Sample App | Open", "7: Ad: Sample App | Open"), adRows);
    }

    @Test
    public void failedFetchShowsEmptyStateAndTryAgainLoads() throws Exception {
        // With the server stopped before launch, the first fetch fails.
        server.stop();
        controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        View noData = activity.findViewById(R.id.home_no_data);
        Phone.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        // The new server has a new base URL, so the host is routed again.
        server = new SaleServer();
        Phone.route("api.example", server.baseUrl());
        activity.findViewById(R.id.try_again).performClick();
        Phone.waitUntil(() -> noData.getVisibility() == View.GONE);
        // Seven sales, the same seven titles the first test lists.
        assertEquals(7, activity.saleList.size());
    }

    @Test
    public void pullToRefreshReloads() {
        MainActivity activity = startAndLoad();
        // setRefreshing alone does not call the listener, so the listener is read by reflection
        // and called as a swipe would call it.
        activity.refreshLayout.setRefreshing(true);
        Object listener = ReflectionHelpers.getField(activity.refreshLayout, "mListener");
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener).onRefresh();
        Phone.waitUntil(() -> !activity.refreshLayout.isRefreshing());
        // Two requests: the first load and the refresh.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void backToTopShowsAfterScrollingAndScrollsUp() {
        MainActivity activity = startAndLoad();
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        // Runs the clock for the same eleven seconds the first start needs to fill its progress.
        Phone.idle(Duration.ofSeconds(11));
        // a drag scrolls the list down and lets go
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            list.scrollBy(0, 250);
            // setScrollState is not public, so it is called by reflection; the list sees a drag
            // and then a rest, after 500 px of scrolling in all.
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
        assertEquals(View.VISIBLE, activity.floatingButton.getVisibility());
        activity.floatingButton.performClick();
        // Gives the scroll back to the top time to finish.
        Phone.idle(Duration.ofMillis(100));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        // The button is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.floatingButton.getVisibility());
    }
}
