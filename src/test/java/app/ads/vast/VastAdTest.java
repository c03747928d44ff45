/*
 * Robolectric tests of the VAST ad screen. A VASTView is registered under an id, and
 * VASTAdActivity is launched with that id. The test then drives companion and video clicks and the
 * closing of the screen. Tracking URLs are routed to a local TrackerServer, started before and
 * stopped after each test, so fired trackers appear in its request log. Landing pages are checked
 * through the intents the activities start.
 */
package app.ads.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.renrafen.appsale.Phone;
import com.smaato.soma.ExpandedBannerActivity;
import com.smaato.soma.video.VASTAdActivity;
import com.smaato.soma.video.VASTView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.core.model.VastAd;
import app.ads.core.model.VastCompanion;
import stubserver.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class VastAdTest {
    private TrackerServer trackers;
    /**
     * Counts calls of the video dispatcher's listener; each landing page opened adds one entry.
     */
    private final List<String> landingPagesOpened = new ArrayList<>();
    /**
     * Host activity of the latest show call; the video click's landing intent is read from it.
     */
    private Activity publisher;

    @Before
    public void startTrackers() throws Exception {
        trackers = new TrackerServer();
        Phone.route("track.example", trackers.baseUrl());
    }

    @After
    public void stopTrackers() {
        trackers.stop();
    }

    /**
     * With a null ad nothing is registered under the id, so the activity runs with no view to
     * show.
     */
    private VASTAdActivity show(long id, VastAd ad) {
        publisher = Robolectric.buildActivity(Activity.class).setup().get();
        if (ad != null) {
            VASTView view = new VASTView(publisher, ad);
            view.getVideoAdDispatcher().listener = () -> landingPagesOpened.add("opened");
            VastViewRegistry.viewsById.put(id, view);
        }
        Intent intent = new Intent(publisher, VASTAdActivity.class).putExtra(VASTAdActivity.EXTRA_VIEW_ID, id);
        return Robolectric.buildActivity(VASTAdActivity.class, intent).setup().get();
    }

    @Test
    public void companionClickOpensTheLandingPageAndFiresItsTrackers() {
        VastAd ad = new VastAd();
        // The surrounding spaces test trimming: the opened URL is expected without them.
        ad.clickThrough = " https://landing.example/video ";
        ad.clickTrackers.add("https://track.example/video-click");
        ad.companionAd = new VastCompanion();
        ad.companionAd.staticResource = "https://cdn.example/companion.png";
        ad.companionAd.clickThrough = "https://landing.example/companion";
        ad.companionAd.trackingUrls.add("https://track.example/companion-click");
        ad.companionAd.imageUrls.add("https://track.example/companion-view");
        ad.companionAd.width = 300;
        ad.companionAd.height = 250;
        VASTAdActivity activity = show(1L, ad);

        // Child 1 is expected to be the companion web view, whose loaded HTML must reference the
        // static resource.
        WebView companion = (WebView) activity.container.getChildAt(1);
        assertTrue(shadowOf(companion).getLastLoadDataWithBaseURL().data.contains("src='https://cdn.example/companion.png'"));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at 10,10 must count as a click: it opens the companion's own
        // click-through and fires both its click tracker and its view pixel.
        companion.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpandedBannerActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://landing.example/companion", landing.getStringExtra("string_url"));
        Phone.waitUntil(() -> trackers.requests.contains("/companion-click") && trackers.requests.contains("/companion-view"));

        // The video click starts its landing page from the publisher activity, not from the ad
        // activity, and fires the video click tracker.
        activity.vastView.performClick();
        assertEquals("https://landing.example/video", shadowOf(publisher).getNextStartedActivity().getStringExtra("string_url"));
        Phone.waitUntil(() -> trackers.requests.contains("/video-click"));
        // Two entries: one from the companion click and one from the video click.
        assertEquals(2, landingPagesOpened.size());
    }

    @Test
    public void theCloseButtonAndTheFillTimeoutCloseTheAd() {
        VASTAdActivity shown = show(2L, new VastAd());
        Phone.idle(Duration.ofMillis(10));
        // The close control is the last child of the container.
        View close = shown.container.getChildAt(shown.container.getChildCount() - 1);
        close.performClick();
        assertTrue(shown.isFinishing());

        VASTAdActivity empty = show(3L, null);
        // With no view registered, the activity finishes after FILL_TIMEOUT_MS: 100 ms before the
        // limit it is still open, and 100 ms after the limit it is finishing.
        Phone.idle(Duration.ofMillis(VASTAdActivity.FILL_TIMEOUT_MS - 100));
        assertFalse(empty.isFinishing());
        Phone.idle(Duration.ofMillis(200));
        assertTrue(empty.isFinishing());
    }
}
