/*
 * Exercises the splash and feed base classes through subclasses defined here. Splash reports its
 * show straight to its listener, the anonymous AbsSplashController builds and announces one Splash
 * on loadAd, and Feed always renders. Every callback reaches one shared EventRecorder, whose
 * events list each test compares with the expected order. The feed test calls the base's perform
 * callbacks directly, in the order a platform would, to check which of them reach the app.
 */
package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.feed.base.AmberFeedAdImpl;
import com.dorroto.sdk.amberadsdk.feed.base.FeedMediaTemplate;
import com.dorroto.sdk.amberadsdk.helper.FeedSizeMeasure;
import com.dorroto.sdk.amberadsdk.splash.base.AbsSplashController;
import com.dorroto.sdk.amberadsdk.splash.base.AmberSplashAdImpl;
import com.dorroto.sdk.amberadsdk.splash.base.SplashParams;
import com.renrafen.appsale.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The splash and feed bases, which no platform of the SDK builds on yet, driven through a minimal
 * platform of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAndFeedTest {
    /**
     * The activity is created, started and resumed, so views added to it sit in a shown window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EventRecorder listener = new EventRecorder();
    private final List<String> events = listener.events;

    /**
     * A splash that loads at once and shows by telling its listener.
     */
    static class Splash extends AmberSplashAdImpl {
        Splash(Activity activity, SplashParams params, ISplashAdListener listener) {
            // Fixed arguments; the 50001 among them is the platform id the request event reports.
            super(activity, params, 0, 1, 50001, "2001", "20011009", "", "1_9", new WeakReference<>(activity), listener);
        }

        @Override
        public boolean showAdForResult() {
            // Reports the show at once; the test expects isSplashShown to be true after this.
            mAdListener.onAdShow(this);
            return true;
        }

        @Override
        public void destroyAd() {
            // Only reports the destroy to the base.
            notifyAdDestroy();
        }
    }

    @Test
    public void splashControllerLoadsItsAdWhichShows() {
        SplashParams params = SplashParams.newBuilder().fetchDelay(3000).setViewSizeWhenExpress(720, 1280).build();
        // A one-element array lets the anonymous controller store the splash it creates for the
        // test to use.
        Splash[] splash = new Splash[1];
        AbsSplashController controller = new AbsSplashController(activity, params, 0, 1, 50001, "2001", "20011009", "",
                "1_9", listener) {
            @Override
            public void loadAd() {
                // The splash gets the controller's adapter as its listener, so its events pass
                // through the adapter to the recorder.
                splash[0] = new Splash(activity, mParams, mAdListenerAdapter);
                mAdListenerAdapter.onAdRequest(splash[0]);
                // Request first, then load success, in the order a platform would report them.
                mAdListenerAdapter.onAdLoadSuccess(splash[0]);
            }
        };
        controller.loadAd();
        // Loaded but not yet shown.
        assertFalse(splash[0].isSplashShown());
        splash[0].showAd();
        assertTrue(splash[0].isSplashShown());
        assertEquals(Arrays.asList("request 50001", "loaded", "show"), events);
    }

    /**
     * A feed ad whose load is reported once it has rendered.
     */
    static class Feed extends AmberFeedAdImpl<String> {
        Feed(Context context, EventRecorder listener) {
            // Fixed arguments, with template T_TEXT_B_IMAGE_OVERLAY, whose extra height the test
            // measures.
            super(context, 0, 1, 50001, "2001", "20011010", "", "1_10", FeedMediaTemplate.T_TEXT_B_IMAGE_OVERLAY,
                    new WeakReference<>(context), listener);
        }

        @Override
        public boolean shouldRender() {
            return true;
        }

        @Override
        public void destroyAd() {
            notifyAdDestroy();
        }
    }

    @Test
    public void feedAdReportsItsLoadOnceRenderedAndItsImpressionOnce() {
        Feed feed = new Feed(activity, listener);
        // The load response alone is kept but not reported: events stay empty until a render
        // succeeds.
        feed.performLoadSuccessCallback("response");
        assertEquals(Arrays.asList(), events);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View adView = new View(activity);
        // The ad view is 300 px wide and as high as the template's extra size, inside a shown
        // parent.
        parent.addView(adView, new FrameLayout.LayoutParams(300, (int) FeedSizeMeasure.getExtraSize(feed.template)));
        // The first render reports the load; a second render and a late failure after it change
        // nothing the app hears.
        feed.performRenderSuccessCallback(adView);
        feed.performRenderSuccessCallback(new View(activity));
        feed.performLoadFailCallback(3, "late");
        // 1.5 s with the view on screen produce the single show event.
        Phone.idle(Duration.ofMillis(1500));
        // getAdView returns the first rendered view, not the later one.
        assertSame(adView, feed.getAdView(parent));
        // The response passed on load success is kept as mAdBean.
        assertEquals("response", feed.mAdBean);
        assertEquals(Arrays.asList("loaded", "show"), events);
        // The extra size is 60 dp in pixels, e.g. 120 px at density 2.
        assertEquals(60 * activity.getResources().getDisplayMetrics().density, FeedSizeMeasure.getExtraSize(feed.template), 0.01);
    }
}
