/*
 * Tests the banner, native and interstitial flows of the ad network SDK and its raw request path,
 * against an AdServer that each test starts and stops, with the ad host routed to it. Most tests
 * call failNextRequest first, so one load fails and the next succeeds on the same object. They
 * then check the rendered views, the picture downloads and the click reports through the server's
 * request log. Loads complete asynchronously, so every step waits on an AdEvents list or on the
 * server through Phone.waitUntil.
 */
package com.dorroto.sdk.avazusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ad.request.AdRequester;

import app.interstitial.ui.InterstitialPicFragment;
import app.interstitial.ui.InterstitialTextFragment;

import com.dorroto.sdk.avazusdk.banner.AdSize;
import com.dorroto.sdk.avazusdk.banner.AdView;
import com.dorroto.sdk.avazusdk.data.ResponseData;
import com.dorroto.sdk.avazusdk.interstitial.InterstitialActivity;
import com.dorroto.sdk.avazusdk.interstitial.InterstitialAd;
import com.dorroto.sdk.avazusdk.nativeads.NativeAd;
import com.dorroto.sdk.avazusdk.nativeads.NativeAdViewBinder;
import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AvazuSdkTest {
    private AdServer server;
    private Context context;

    /**
     * A fresh server for each test, so its request counts start at zero.
     */
    @Before
    public void startServer() throws Exception {
        server = new AdServer();
        Phone.route("adx.adnetwork.example", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Loads a banner for app "app" and waits for the load; the rendered layout is the AdView's
     * first child.
     */
    private AdView loadBanner(String placement, AdSize size, AdEvents events) {
        AdView adView = new AdView(context, "app", placement, size);
        adView.setAdListener(events);
        adView.loadAd();
        Phone.waitUntil(() -> events.last().equals("loaded"));
        return adView;
    }

    private static boolean shown(View layout, int id) {
        View view = layout.findViewById(id);
        // A missing view counts as not shown, as does a hidden one.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void bannerLoadsAfterAnErrorRendersTheSmallPictureAndTracksAClick() {
        // Only the next request fails, so the first load reports server error and the second one
        // succeeds.
        server.failNextRequest();
        AdEvents events = new AdEvents();
        AdView adView = new AdView(context, "app", "sale_pic", AdSize.BANNER_HEIGHT_50);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(adView);
        adView.setAdListener(events);
        adView.loadAd();
        Phone.waitUntil(() -> events.last().startsWith("failed"));
        // A failed load adds no layout.
        assertEquals(0, adView.getChildCount());
        adView.loadAd();
        Phone.waitUntil(() -> events.last().equals("loaded"));
        assertEquals(Arrays.asList("request", "failed: server error", "request", "loaded"), events.events);

        View layout = adView.getChildAt(0);
        ImageView bgView = layout.findViewById(R.id.bgView);
        assertNull(layout.findViewById(R.id.titleView));
        // The small-picture layout takes the 50 size's height in pixels.
        assertEquals(AdSize.BANNER_HEIGHT_50.getHeightInPixels(context), layout.getLayoutParams().height);
        Phone.waitUntil(() -> bgView.getDrawable() != null);
        // The small picture was fetched exactly once.
        assertEquals(1, server.count("/ads/small.png"));

        layout.performClick();
        // The click reaches the server with the ad's name as a parameter before the listener's
        // clicked event is checked.
        Phone.waitUntil(() -> server.count("/click.php?ad=sale_pic") == 1);
        assertEquals("clicked", events.last());
    }

    @Test
    public void bannerLayoutFollowsItsSizeAndTheAdsPictures() {
        View largePic = loadBanner("sale_pic", AdSize.BANNER_HEIGHT_250, new AdEvents()).getChildAt(0);
        // With the 250 size and a picture ad, the cover image shows.
        assertTrue(shown(largePic, R.id.coverView));
        // the bottom strip is the small text layout without its "Ad" badge
        assertEquals("Sky Racer 3D", ((TextView) largePic.findViewById(R.id.titleView)).getText().toString());
        assertFalse(shown(largePic, R.id.adIconView));

        // A text ad at 250 has no background image and shows its description and button text.
        View largeText = loadBanner("sale_text", AdSize.BANNER_HEIGHT_250, new AdEvents()).getChildAt(0);
        assertNull(largeText.findViewById(R.id.bgView));
        assertEquals("Private notes, free this week", ((TextView) largeText.findViewById(R.id.descView)).getText().toString());
        assertEquals("Get", ((TextView) largeText.findViewById(R.id.actionView)).getText().toString());

        // A text ad at 50 shows its description and the Ad badge.
        View smallText = loadBanner("sale_text", AdSize.BANNER_HEIGHT_50, new AdEvents()).getChildAt(0);
        assertNull(smallText.findViewById(R.id.bgView));
        assertTrue(shown(smallText, R.id.descView));
        assertTrue(shown(smallText, R.id.adIconView));
        assertEquals("Notes Vault", ((TextView) smallText.findViewById(R.id.titleView)).getText().toString());

        AdEvents noAd = new AdEvents();
        AdView adView = new AdView(context, "app", "unknown", AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(noAd);
        adView.loadAd();
        Phone.waitUntil(() -> noAd.last().startsWith("failed"));
        // A placement the server does not know fails with a message that names it.
        assertEquals("failed: no ad for placement unknown", noAd.last());
    }

    @Test
    public void bannerDestroyedWhileItsRequestIsOutShowsNothing() {
        AdView adView = new AdView(context, "app", "sale_text", AdSize.BANNER_HEIGHT_50);
        // Destroyed while the request is still out.
        adView.loadAd();
        adView.destroy();
        // Waits until the response has reached the banner's data.
        Phone.waitUntil(() -> adView.bannerAd.adData != null);
        // Then runs what is due on the main thread, so any posted render would have run by now;
        // none of it may add a view.
        Phone.idle(Duration.ZERO);
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void nativeFlowLoadsAfterAnErrorFillsTheViewsAndReportsAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView media = new ImageView(activity);
        ImageView icon = new ImageView(activity);
        TextView title = new TextView(activity);
        TextView desc = new TextView(activity);
        TextView cta = new TextView(activity);
        // Five views of 10 px height with generated ids, so the binder can map them.
        for (View view : new View[]{media, icon, title, desc, cta}) {
            view.setId(View.generateViewId());
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        }
        activity.setContentView(root);

        server.failNextRequest();
        AdEvents events = new AdEvents();
        NativeAd nativeAd = new NativeAd(context, "app", "sale_native",
                new NativeAdViewBinder(media.getId(), 0, icon.getId(), title.getId(), desc.getId(), cta.getId()));
        nativeAd.setAdListener(events);
        nativeAd.loadAd();
        Phone.waitUntil(() -> events.last().startsWith("failed"));
        nativeAd.loadAd();
        Phone.waitUntil(() -> events.last().equals("loaded"));
        assertEquals(Arrays.asList("request", "failed: server error", "request", "loaded"), events.events);

        // Rendering fills the texts at once; the pictures come later.
        nativeAd.renderAdView(root);
        assertEquals("Photo Lab Studio", title.getText().toString());
        assertEquals("Pro photo editing for less", desc.getText().toString());
        assertEquals("Open", cta.getText().toString());
        Phone.waitUntil(() -> media.getDrawable() != null && icon.getDrawable() != null);
        assertEquals(1, server.count("/ads/large.png"));
        // the media view is 1.91 times as wide as high
        assertEquals((int) (media.getWidth() / 1.91f), media.getHeight());
        // E.g. a 480 px wide view becomes 251 px high (480 / 1.91 = 251.3, truncated), well above
        // the 10 px it was laid out with.
        assertTrue(media.getHeight() > 10);

        // The call-to-action view carries the click.
        cta.performClick();
        Phone.waitUntil(() -> server.count("/click.php?ad=sale_native") == 1);
        assertEquals("clicked", events.last());
    }

    /**
     * Loads an interstitial for the placement and shows it, then builds the screen from the start
     * intent Robolectric recorded and returns the fragment in its content view.
     */
    private Fragment show(String placement) {
        AdEvents events = new AdEvents();
        InterstitialAd ad = new InterstitialAd(context, "app", placement);
        ad.setAdListener(events);
        ad.loadAd();
        Phone.waitUntil(() -> events.last().equals("loaded"));
        assertTrue(ad.show());
        // context is the application, so the started activity is read from the application's
        // shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        return screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void interstitialLoadsAfterAnErrorAndItsScreenShowsThePicOrTheTextStyle() {
        server.failNextRequest();
        AdEvents events = new AdEvents();
        InterstitialAd failed = new InterstitialAd(context, "app", "sale_pic");
        failed.setAdListener(events);
        failed.loadAd();
        Phone.waitUntil(() -> events.last().startsWith("failed"));
        assertEquals(Arrays.asList("request", "failed: server error"), events.events);
        // An ad whose load failed refuses to show.
        assertFalse(failed.show());

        // A picture ad gets the pic fragment, with its cover visible and both pictures loaded.
        InterstitialPicFragment pic = (InterstitialPicFragment) show("sale_pic");
        assertEquals("Sky Racer 3D", pic.titleView.getText().toString());
        assertEquals(View.VISIBLE, pic.coverView.getVisibility());
        Phone.waitUntil(() -> pic.coverView.getDrawable() != null && pic.iconView.getDrawable() != null);

        // A text ad gets the text fragment.
        InterstitialTextFragment text = (InterstitialTextFragment) show("sale_text");
        assertEquals("Private notes, free this week", text.descView.getText().toString());
    }

    @Test
    public void requestSendsTheSimOperatorAndAFaultInTheCallerIsNoParseFailure() {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // The SIM and network operator names differ, so the request can be checked to send the SIM
        // one.
        shadowOf(telephony).setSimOperatorName("SimCo");
        shadowOf(telephony).setNetworkOperatorName("RoamCo");
        List<String> failures = new ArrayList<>();
        AdRequester.instance.request(context, "app", "sale_text", new AdRequester.RequestListener<ResponseData>() {
            @Override
            public void onSuccess(Context context, ResponseData response) {
                // A fault thrown from the caller's own success handler.
                throw new IllegalStateException("fault in the caller");
            }

            @Override
            public void onFailed(Context context, String error) {
                failures.add(error);
            }

            @Override
            public void onComplete(Context context) {
            }
        });
        // The caller's exception is expected to surface from Phone.waitUntil; if the wait returns
        // normally, the test fails.
        try {
            Phone.waitUntil(() -> false);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("fault in the caller", e.getMessage());
        }
        // onFailed was never called, so the fault was not reported as a failed parse.
        assertTrue(failures.isEmpty());
        assertTrue(server.requests.get(0), server.requests.get(0).contains("sim_operator_name=SimCo"));
    }
}
