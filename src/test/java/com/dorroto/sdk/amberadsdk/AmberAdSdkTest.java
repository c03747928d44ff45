/*
 * Drives the ad SDK under Robolectric, where callbacks posted to the main looper wait until a test
 * runs idle, runOneTask or Phone.idle. Each test first loads an ad config through placement, then
 * asks an AmberInterstitialManager or AmberMultiNativeManager for placement 20011001 of app 2001.
 * It then compares the entries the listener wrote into the shared events list with the expected
 * order. The interstitial and multiNativeAd fields hold the ad the latest callback handed over, so
 * later steps can show, refresh or destroy it. The helpers must run in the order request, idle,
 * then show.
 */
package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.admob.native_.AdMobNativeAd;
import com.dorroto.sdk.amberadsdk.appmonet.AppMonetUtils;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renrafen.appsale.MyApplication;
import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;
import com.solberen.bidder.AppMonet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.init.InitLogListener;
import stubserver.TrackerServer;

/**
 * The ad SDK through its public calls: init, interstitial and multi-native placements loading
 * their layers from the ad config (on the AdMob and Facebook stand-ins), and the listener fan-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AmberAdSdkTest {
    /**
     * AdMob-format ad unit id used by the layers that should load; its slash reaches the beacon
     * URL-encoded as %2F, as the last test checks.
     */
    private static final String ADMOB_ID = "ca-app-pub-1/1";
    private static final String FACEBOOK_ID = "1_1";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every listener callback appends one entry here, so a test can assert the whole order of
     * requests, loads, errors, impressions, clicks and closes.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each interstitial announced through onAdRequest, kept so loadInParallel can check which of
     * them were destroyed.
     */
    private final List<AmberInterstitialAd> requested = new ArrayList<>();
    /**
     * Set by onAdLoaded and null until a load is reported, which
     * returnAdImmediatelyReportsTheAdLoadedSoFar relies on.
     */
    private AmberInterstitialAd interstitial;
    /**
     * Set on request as well as on load, so a test can reach the ad's mAd even when its load
     * failed.
     */
    private AmberMultiNativeAd multiNativeAd;

    /**
     * The ad config with placement 20011001 of these layers, each "platform adType step
     * loadMethod sdkPlacementId", and Smaato's publisher id.
     */
    static void placement(int strategy, long timeout, String... layers) {
        // Fixed parts: app 2001, one sdk_app_ids entry, and a single placement whose strategy and
        // timeout come from the arguments.
        StringBuilder json = new StringBuilder("{\"app_id\": \"2001\", \"sdk_app_ids\": {\"50012\": \"3000000001\"}, "
                + "\"placements\": [{\"id\": \"20011001\", \"strategy\": "
                + strategy + ", \"timeout\": " + timeout + ", \"layers\": [");
        for (int i = 0; i < layers.length; i++) {
            // A space is appended before splitting with limit -1, so a layer without an id still
            // has a fifth element: "50002 3 0 1" becomes [50002, 3, 0, 1, ""] while "50001 3 1 1
            // bad" becomes [50001, 3, 1, 1, bad, ""], whose sixth element is ignored.
            String[] layer = (layers[i] + " ").split(" ", -1);
            // The first four fields are written as bare JSON numbers and only the placement id is
            // quoted, so each of the four must be numeric text.
            json.append(i == 0 ? "" : ", ").append(String.format("{\"platform\": %s, \"ad_type\": %s, \"step\": %s, "
                    + "\"load_method\": %s, \"sdk_placement_id\": \"%s\"}", layer[0], layer[1], layer[2], layer[3], layer[4]));
        }
        // The closing brackets end the layers array, the placement object, the placements array
        // and the root object; each test loads the config it needs before requesting.
        AdConfigManager.getInstance().load(new StringReader(json.append("]}]}").toString()));
    }

    private static void idle() {
        // Runs every task due now on the main looper, including tasks those tasks post, without
        // moving the clock; delayed work waits for Phone.idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AmberInterstitialManager requestInterstitial() {
        // The listener turns each callback into an events entry; only request and load entries
        // carry the platform id, and the load entry also carries the ad's step, so waterfall tests
        // can tell which layer won.
        AmberInterstitialManager manager = new AmberInterstitialManager(context, "2001", "20011001",
                new AmberInterstitialAdListener() {
                    @Override
                    public void onAdLoaded(AmberInterstitialAd ad) {
                        // Kept so a test can show the ad or read its platform.
                        interstitial = ad;
                        events.add("loaded " + ad.getAdPlatformId() + " " + ad.getAdStep());
                    }

                    @Override
                    public void onAdClicked(AmberInterstitialAd ad) {
                        events.add("click");
                    }

                    @Override
                    public void onAdRequest(AmberInterstitialAd ad) {
                        requested.add(ad);
                        events.add("request " + ad.getAdPlatformId());
                    }

                    @Override
                    public void onLoggingImpression(AmberInterstitialAd ad) {
                        events.add("impression");
                    }

                    @Override
                    public void onAdClose(AmberInterstitialAd ad) {
                        events.add("close");
                    }

                    @Override
                    public void onError(String error) {
                        events.add("error " + error);
                    }
                });
        // Only starts the load; its outcomes arrive as the caller idles the main looper.
        manager.requestAd();
        // Returned so a test can call returnAdImmediately before the placement finishes.
        return manager;
    }

    private void requestMultiNative() {
        // The binder uses the Facebook-named ids of the app's ad row layout for native ads of any
        // platform.
        AmberViewBinder binder = new AmberViewBinder.Builder(R.layout.include_main_item_ad)
                .iconImageId(R.id.iv_ad_facebook_icon).callToActionId(R.id.tv_ad_facebook_todo)
                .textId(R.id.tv_ad_facebook_desc).titleId(R.id.tv_ad_facebook_title).build();
        // The call-to-action view is registered for interaction; it is the view the Facebook
        // native test clicks to get its click event.
        binder.registerViewForInteraction(Arrays.asList(binder.callToActionId));
        new AmberMultiNativeManager(context, "2001", "20011001", binder, new AmberMultiNativeAdListener() {
            @Override
            public void onAdLoaded(AmberMultiNativeAd ad) {
                multiNativeAd = ad;
                events.add("loaded " + ad.getAdPlatformId());
            }

            @Override
            public void onAdFailed(String error) {
                events.add("error " + error);
            }

            @Override
            public void onAdClick(AmberMultiNativeAd ad) {
                events.add("click");
            }

            @Override
            public void onAdImpression(AmberMultiNativeAd ad) {
                events.add("impression");
            }

            @Override
            public void onAdRequest(AmberMultiNativeAd ad) {
                // Keeping the ad on request lets admobNativeRefreshGoesOnAfterAFailedLoad reach
                // its mAd, even though no load ever succeeds there.
                multiNativeAd = ad;
                events.add("request");
            }

            @Override
            public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager) {
                events.add("chain");
            }

            @Override
            public void onAdClose(AmberMultiNativeAd ad) {
                events.add("close");
            }
        }, 1003).requestAd();
        // Runs the request's queued work, so the load or failure has been reported by the time
        // this returns.
        idle();
    }

    /**
     * The multi-native ad in a shown screen, as the app places it.
     */
    private View showMultiNative() {
        // The activity is created, started and resumed, and it hosts the ad view as an app screen
        // would.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View adView = multiNativeAd.getAdView(parent);
        parent.addView(adView);
        // A second getAdView call with the same parent must return the view already built, not a
        // new one.
        assertSame(adView, multiNativeAd.getAdView(parent));
        return adView;
    }

    private static List<String> initLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AllPlatformsInit")) {
            logs.add(item.msg);
        }
        // Clearing the log here makes the next call see only entries written after this one.
        ShadowLog.reset();
        return logs;
    }

    @Test
    public void initStartsEveryPlatformAndTellsTheAppsListener() {
        ShadowLog.reset();
        // The AppMonet singleton's flag and the log are cleared, so this run starts from a known
        // state whatever an earlier test left.
        AppMonetUtils.getInstance().hasInit = false;
        new AmberAdSdk().init(context, "2001", new InitLogListener(MyApplication.instance));
        idle();
        // Expected order: start, then the AdMob, AppMonet and Facebook successes, then one
        // completion that lists the same three platform ids in that order with no failures.
        assertEquals(Arrays.asList("onInitStart", "onInitSuccess 50002 admob", "onInitSuccess 50015 appmonet",
                "onInitSuccess 50001 facebook", "onInitComplete#Success:[50002, 50015, 50001]#Failure:[]#ErrorInfo:[]"),
                initLogs());
        assertEquals("2001monet", AppMonet.configuration.applicationId);
    }

    @Test
    public void appMonetTakesItsAppIdFromTheConfigAndFailsWithoutOne() {
        AppMonetUtils.getInstance().hasInit = false;
        ShadowLog.reset();
        // This config has no sdk_app_ids, so with a null key AppMonet has nothing to start with
        // and must report no app key.
        AdConfigManager.getInstance().load(new StringReader("{\"app_id\": \"2001\"}"));
        AppMonetUtils.getInstance().initAppMonet(context, null, new InitLogListener(MyApplication.instance));
        assertEquals(Arrays.asList("onInitStart", "onInitFailure 50015 appmonet InitError{no app key}"), initLogs());
        // Now the config maps platform 50015 to m1; the second call succeeds with that id, as the
        // last assertion confirms.
        AdConfigManager.getInstance().load(new StringReader("{\"app_id\": \"2001\", \"sdk_app_ids\": {\"50015\": \"m1\"}}"));
        AppMonetUtils.getInstance().initAppMonet(context, "", new InitLogListener(MyApplication.instance));
        assertEquals(Arrays.asList("onInitStart", "onInitSuccess 50015 appmonet"), initLogs());
        assertEquals("m1", AppMonet.configuration.applicationId);
    }

    @Test
    public void waterfallPassesAFailingLayerToTheNext() {
        // Step 0 is AdMob without an id, step 1 is Facebook with a bad id and step 2 is AdMob with
        // a valid id. The expected list has no entry for step 0, and no error event for the
        // Facebook failure, only the next request. The win by the step 2 AdMob layer shows as
        // loaded 50002 2.
        placement(0, 0, "50002 3 0 1", "50001 3 1 1 bad", "50002 3 2 1 " + ADMOB_ID);
        requestInterstitial();
        idle();
        assertEquals(Arrays.asList("request 50001", "request 50002", "loaded 50002 2"), events);
    }

    @Test
    public void lastFailureOfTheWaterfallReachesTheApp() {
        // Both layers fail; the app hears both requests and then a single error, the one from the
        // last layer.
        placement(0, 0, "50002 3 0 1 bad", "50001 3 1 1 bad");
        requestInterstitial();
        idle();
        assertEquals(Arrays.asList("request 50002", "request 50001", "error Invalid placement id: bad"), events);
    }

    /**
     * Layers listed step 1 (Facebook) before step 0 (AdMob), so step 1 loads first.
     */
    private int loadInParallel(int strategy, long timeout) {
        // Cleared because parallelStrategiesPickTheirAd calls this four times, and only this run's
        // ads must be checked.
        requested.clear();
        // Load method 2 on both layers, as in every parallel test here, against 1 in the waterfall
        // tests.
        placement(strategy, timeout, "50001 3 1 2 " + FACEBOOK_ID, "50002 3 0 2 " + ADMOB_ID);
        requestInterstitial();
        idle();
        // Every requested ad other than the reported one must be destroyed, and the reported one
        // must not be.
        for (AmberInterstitialAd ad : requested) {
            assertEquals(ad != interstitial, ((AbstractAd) ad).isDestroyed);
        }
        // The platform of the ad this run reported; interstitial is overwritten on each run.
        return interstitial.getAdPlatformId();
    }

    @Test
    public void parallelStrategiesPickTheirAd() {
        // With Facebook loading first, strategy 4 waits for step 0 and returns AdMob, and 3
        // returns whichever ad loads first. Strategy 0 with timeout 0 gives the same result as 3,
        // while 0 with 5000 ms has both ads in time and again picks step 0.
        assertEquals("best step", 50002, loadInParallel(4, 0));
        assertEquals("first to load", 50001, loadInParallel(3, 0));
        assertEquals("first after the timeout", 50001, loadInParallel(0, 0));
        assertEquals("best step within the timeout", 50002, loadInParallel(0, 5000));
    }

    @Test
    public void returnAdImmediatelyReportsTheAdLoadedSoFar() {
        placement(4, 0, "50001 3 1 2 " + FACEBOOK_ID, "50002 3 0 2 " + ADMOB_ID);
        AmberInterstitialManager manager = requestInterstitial();
        // One task lets the Facebook layer load, but strategy 4 still waits for step 0, so nothing
        // has been reported yet.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(interstitial);
        // Forces the placement to hand over what it has now, which is the Facebook ad.
        manager.returnAdImmediately();
        assertEquals(50001, interstitial.getAdPlatformId());
    }

    @Test
    public void parallelPlacementFailsOnceEveryLayerFailed() {
        // Facebook gets a bad id and the AdMob id gets an x appended, so both layers fail; only
        // the final event, the placement's single error, is checked.
        placement(4, 0, "50001 3 1 2 bad", "50002 3 0 2 " + ADMOB_ID + "x");
        requestInterstitial();
        idle();
        assertEquals("error Invalid placement id: bad#1", events.get(events.size() - 1));
    }

    @Test
    public void facebookNativeIsRenderedIntoTheBindersLayoutAndTracked() {
        placement(0, 0, "50001 1 0 1 " + FACEBOOK_ID);
        requestMultiNative();
        View adView = showMultiNative();
        // The view with id 1012 must be a Facebook NativeAdLayout, and the binder's ids are filled
        // inside the ad view: the title from the loaded ad, and Facebook's AdIconView under the
        // icon id.
        assertTrue(adView.findViewById(1012) instanceof NativeAdLayout);
        assertEquals("Ad: Sample Advertiser", ((TextView) adView.findViewById(R.id.tv_ad_facebook_title)).getText());
        assertTrue(adView.findViewById(R.id.iv_ad_facebook_icon) instanceof AdIconView);
        // 1.5 s pass with the ad on screen before the click, and the expected events put the
        // impression before the click.
        Phone.idle(Duration.ofMillis(1500));
        adView.findViewById(R.id.tv_ad_facebook_todo).performClick();
        // chain and request come from the manager starting, followed by one load and then the
        // tracking events.
        assertEquals(Arrays.asList("chain", "request", "loaded 50001", "impression", "click"), events);
    }

    @Test
    public void admobNativeRefreshesIntoTheSameView() {
        placement(0, 0, "50002 1 0 1 " + ADMOB_ID);
        requestMultiNative();
        View adView = showMultiNative();
        // The view under id 1002 must be AdMob's UnifiedNativeAdView.
        ViewGroup nativeAdView = adView.findViewById(1002);
        assertTrue(nativeAdView instanceof UnifiedNativeAdView);
        AdMobNativeAd ad = (AdMobNativeAd) multiNativeAd.mAd;
        // The ad object from before the refresh, kept to show that the refresh replaces it.
        Object first = ad.getUnifiedNativeAd();
        // A 10000 ms refresh period, so 10 s of Phone.idle give one refresh.
        ad.startRefresh(10000);
        Phone.idle(Duration.ofSeconds(10));
        assertNotSame(first, ad.getUnifiedNativeAd());
        // The same UnifiedNativeAdView instance stays in the layout and now shows the new ad's
        // title.
        assertSame(nativeAdView, adView.findViewById(1002));
        assertEquals("Ad: Sample App", ((TextView) adView.findViewById(R.id.tv_ad_facebook_title)).getText());
        // The refresh adds a request event but no second loaded or impression entry.
        assertEquals(Arrays.asList("chain", "request", "loaded 50002", "impression", "request"), events);
    }

    @Test
    public void nativeRefreshStopsWhenTheAdIsDestroyed() {
        for (String layer : new String[]{"50002 1 0 1 " + ADMOB_ID, "50001 1 0 1 " + FACEBOOK_ID}) {
            // events is a field, so it is emptied for each platform.
            events.clear();
            placement(0, 0, layer);
            requestMultiNative();
            showMultiNative();
            AmberNativeAdImpl ad = (AmberNativeAdImpl) multiNativeAd.mAd;
            ad.startRefresh(10000);
            // Destroyed right after the refresh starts; the 20 s that follow cover two refresh
            // periods.
            ad.destroy();
            Phone.idle(Duration.ofSeconds(20));
            assertEquals(layer, Arrays.asList("chain", "request", "loaded " + ad.getAdPlatformId()), events.subList(0, 3));
            // Only the first request may appear, so no refresh ran after destroy; the layer string
            // names the platform in a failure message.
            assertEquals(layer, 1, Collections.frequency(events, "request"));
        }
    }

    @Test
    public void admobNativeRefreshGoesOnAfterAFailedLoad() {
        // A bad AdMob id, so the first load fails with error 1 and no ad is ever shown.
        placement(0, 0, "50002 1 0 1 bad");
        requestMultiNative();
        ((AdMobNativeAd) multiNativeAd.mAd).startRefresh(10000);
        Phone.idle(Duration.ofSeconds(20));
        // Two more requests in 20 s: the 10 s refresh keeps trying after the failed load.
        assertEquals(Arrays.asList("chain", "request", "error 1", "request", "request"), events);
    }

    @Test
    public void shownAdIsFannedOutToBeaconAnalyticsAndRecycling() throws Exception {
        // Beacons for adrta.com are routed to this TrackerServer, whose requests list grows as
        // beacons arrive.
        TrackerServer pixalate = new TrackerServer();
        Phone.route("adrta.com", pixalate.baseUrl());
        List<String> beacons = pixalate.requests;
        // Analytics events as strings whose first word is the event name, as the last assertions
        // read them.
        List<String> analytics = Phone.recordEvents();
        placement(0, 0, "50002 3 0 1 " + ADMOB_ID);
        requestInterstitial();
        idle();
        // Showing starts AdMob's AdActivity by intent; Robolectric only records the intent, so the
        // test builds that activity from it.
        interstitial.showAd();
        ActivityController<AdActivity> adScreen = Robolectric.buildActivity(AdActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) adScreen.get().findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content root takes the click, and the system close button then
        // closes the ad.
        root.getChildAt(0).performClick();
        adScreen.get().findViewById(android.R.id.closeButton).performClick();
        // The screen is taken down through pause, stop and destroy, as the system would do after
        // close.
        adScreen.pause().stop().destroy();
        // The test waits until the server has seen a beacon before stopping it.
        Phone.waitUntil(() -> !beacons.isEmpty());
        pixalate.stop();

        assertEquals(Arrays.asList("request 50002", "loaded 50002 0", "impression", "click", "close"), events);
        // The beacon must be a request to /i that carries the URL-encoded ad unit id, the
        // placement id and the platform id as parameters.
        assertTrue(beacons.get(0), beacons.get(0).matches("/i\\?.*") && beacons.get(0).contains("caid=ca-app-pub-1%2F1")
                && beacons.get(0).contains("kv12=20011001") && beacons.get(0).contains("paid=50002"));
        // The first word of each analytics event, in order from request to close.
        assertEquals(Arrays.asList("ad_request", "ad_load_success", "ad_show", "ad_click", "ad_close"),
                analytics.stream().map(event -> event.split(" ")[0]).collect(Collectors.toList()));
        // After close the ad is destroyed and its listener is swapped for EMPTY_LISTENER.
        assertTrue(((AbstractAd) interstitial).isDestroyed);
        assertSame(AmberInterstitialAd.EMPTY_LISTENER, ((AmberInterstitialAdImpl) interstitial).mAdListener);
    }
}
