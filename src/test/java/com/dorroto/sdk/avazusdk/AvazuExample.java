/*
 * Runs the three ad formats the way an app would, one after another on a single page, against an
 * AdServer to which the ad host is routed, and prints what a user would see. Each format follows
 * the same order: create, set the listener, load, wait for loaded, then render or show, and click
 * where it can. Clicks are checked by counting /click.php requests on the server, and that count
 * runs across all formats.
 */
package com.dorroto.sdk.avazusdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorroto.sdk.avazusdk.banner.AdSize;
import com.dorroto.sdk.avazusdk.banner.AdView;
import com.dorroto.sdk.avazusdk.interstitial.InterstitialActivity;
import com.dorroto.sdk.avazusdk.interstitial.InterstitialAd;
import com.dorroto.sdk.avazusdk.nativeads.NativeAd;
import com.dorroto.sdk.avazusdk.nativeads.NativeAdViewBinder;
import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AdServer;

/**
 * The README's ad SDK command: an app shows a banner, a native ad and an interstitial through the
 * SDK's public calls, against the ad server replacement on 127.0.0.1, and prints what it sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AvazuExample {

    @Test
    public void showAds() throws Exception {
        AdServer server = new AdServer();
        // Every request for the ad host goes to this server instead.
        Phone.route("adx.adnetwork.example", server.baseUrl());
        System.out.println("ad server replacement at " + server.baseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);

        AdEvents bannerEvents = new AdEvents();
        // A 250-high banner for placement sale_pic of app daily_sale, added to the page before it
        // loads.
        AdView banner = new AdView(activity, "daily_sale", "sale_pic", AdSize.BANNER_HEIGHT_250);
        page.addView(banner);
        banner.setAdListener(bannerEvents);
        banner.loadAd();
        // Loading is asynchronous, so the test polls the listener's last event.
        Phone.waitUntil(() -> bannerEvents.last().equals("loaded"));
        View layout = banner.getChildAt(0);
        // The large-picture layout is told apart from the text layout by whether coverView exists.
        System.out.println("banner 250: " + (layout.findViewById(R.id.coverView) != null ? "large picture" : "text")
                + " layout, title " + text(layout, R.id.titleView) + ", button " + text(layout, R.id.actionView));
        layout.performClick();
        // The click counts as reported once the server has seen one click request.
        Phone.waitUntil(() -> server.count("/click.php") == 1);
        System.out.println("banner clicked: " + bannerEvents.events + ", server saw " + server.requests.get(server.requests.size() - 1));

        // The native ad fills the app's own row layout, which is inflated without attaching and
        // then added to the page.
        View row = activity.getLayoutInflater().inflate(R.layout.include_main_item_ad, page, false);
        page.addView(row);
        AdEvents nativeEvents = new AdEvents();
        // Binder ids in the order media, then an unnamed second slot, then icon, title,
        // description and call to action; both leading slots get 0 here.
        NativeAd nativeAd = new NativeAd(activity, "daily_sale", "sale_native", new NativeAdViewBinder(0, 0,
                R.id.iv_ad_facebook_icon, R.id.tv_ad_facebook_title, R.id.tv_ad_facebook_desc, R.id.tv_ad_facebook_todo));
        nativeAd.setAdListener(nativeEvents);
        nativeAd.loadAd();
        Phone.waitUntil(() -> nativeEvents.last().equals("loaded"));
        // Fills the row's views; the icon picture arrives later, hence the wait.
        nativeAd.renderAdView(row);
        ImageView icon = row.findViewById(R.id.iv_ad_facebook_icon);
        Phone.waitUntil(() -> icon.getDrawable() != null);
        System.out.println("native row: " + text(row, R.id.tv_ad_facebook_title) + " | " + text(row, R.id.tv_ad_facebook_desc)
                + " | " + text(row, R.id.tv_ad_facebook_todo) + " | icon shown");
        row.findViewById(R.id.tv_ad_facebook_todo).performClick();
        // This is the second click overall, so the server's count reaches 2.
        Phone.waitUntil(() -> server.count("/click.php") == 2);
        System.out.println("native clicked: " + nativeEvents.events);

        AdEvents interstitialEvents = new AdEvents();
        InterstitialAd interstitial = new InterstitialAd(activity, "daily_sale", "sale_pic");
        interstitial.setAdListener(interstitialEvents);
        interstitial.loadAd();
        Phone.waitUntil(() -> interstitialEvents.last().equals("loaded"));
        // show starts InterstitialActivity by intent; Robolectric only records the intent, so the
        // screen is built from it.
        interstitial.show();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        // The ad's content is a fragment placed in the activity's content view.
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        System.out.println("interstitial screen: " + fragment.getClass().getSimpleName() + ", title "
                + text(fragment.getView(), R.id.titleView) + ", " + text(fragment.getView(), R.id.descView));
        server.stop();
    }

    private static CharSequence text(View parent, int id) {
        // Reads a TextView by id; a missing or non-text view fails the run.
        return ((TextView) parent.findViewById(id)).getText();
    }
}
