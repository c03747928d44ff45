/*
 * Tests the sale detail screen: what it shows for on-sale, endless and ended sales, install, back
 * with and without a loaded ad, and a missing sale. The first test reaches the detail by tapping a
 * home row on the inherited activity. The others build it directly from a SaleBean put under the
 * "data" extra. sale() picks that bean by name from the repository's loaded list, so those tests
 * depend on the launched app having fetched the sales. Logged events are checked against the
 * inherited events list.
 */
package com.renrafen.appsale.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sale.SaleRepository;
import app.sale.core.install.AppUtil;

import com.renrafen.appsale.LaunchedApp;
import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaleDetailActivityTest extends LaunchedApp {

    private static String text(SaleDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static SaleDetailActivity open(SaleBean sale) {
        Intent intent = new Intent().putExtra("data", sale);
        return Robolectric.buildActivity(SaleDetailActivity.class, intent).setup().get();
    }

    /**
     * Scans the loaded sales by exact name and throws an AssertionError naming any sale it cannot
     * find.
     */
    private static SaleBean sale(String name) {
        for (SaleBean sale : SaleRepository.SaleRepositoryHolder.INSTANCE.sales) {
            if (sale.getName().equals(name)) {
                return sale;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aRowOpensTheSalesDetailAndInstallOpensTheStoreAndRecordsIt() {
        Phone.row(activity.findViewById(R.id.home_recycler_view), "Pixel Weather Pro").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        SaleDetailActivity detail = Robolectric.buildActivity(SaleDetailActivity.class, opened).setup().get();

        assertEquals("Pixel Weather Pro", text(detail, R.id.app_name));
        assertEquals("Weather", text(detail, R.id.app_category));
        assertEquals("Hourly forecasts, radar and alerts without ads.", text(detail, R.id.app_desc));
        assertEquals("4.6", text(detail, R.id.rating_text));
        // Each star is identified by the drawable resource it was created from. A 4.6 rating shows
        // four full stars and ic_rating_4 as the fifth.
        List<Integer> stars = new ArrayList<>();
        for (int id : new int[]{R.id.rating1, R.id.rating2, R.id.rating3, R.id.rating4, R.id.rating5}) {
            stars.add(shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList(R.mipmap.ic_rating_full, R.mipmap.ic_rating_full, R.mipmap.ic_rating_full,
                R.mipmap.ic_rating_full, R.mipmap.ic_rating_4), stars);
        // the sale ends 30 hours after the server answered
        assertTrue(text(detail, R.id.time_text), text(detail, R.id.time_text).matches("1d 05:5\\d:\\d\\d left"));
        assertEquals("FREE", text(detail, R.id.now_price));
        TextView oldPrice = detail.findViewById(R.id.old_price);
        assertEquals("$2.99", oldPrice.getText().toString());
        // The strike-through is a bit in the paint flags, so it is tested with a mask rather than
        // by equality.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(events.contains("details_pv {pkg_name=com.example.weatherpro}"));

        // Install starts a market VIEW intent carrying the package as id. The clicked-packages
        // record ends each package with ';'.
        detail.findViewById(R.id.install_parent).performClick();
        Uri store = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("market", store.getScheme());
        assertEquals("com.example.weatherpro", store.getQueryParameter("id"));
        assertTrue(events.contains("btn_install_click {from=detail_page}"));
        assertEquals("com.example.weatherpro;", AppUtil.getClickedPackages(detail));
    }

    @Test
    public void aSaleWithoutEndHidesTheCountdownAndAnEndedSaleReadsExpired() {
        // A sale without an end hides the countdown as INVISIBLE, which keeps its layout space,
        // and still shows a struck-out old price.
        SaleDetailActivity endless = open(sale("Notes Vault"));
        assertEquals(View.INVISIBLE, endless.findViewById(R.id.time_parent).getVisibility());
        assertEquals("FREE", text(endless, R.id.now_price));
        assertTrue((((TextView) endless.findViewById(R.id.old_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        SaleDetailActivity ended = open(sale("Sky Racer 3D"));
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.time_parent).getVisibility());
        assertEquals("EXPIRED", text(ended, R.id.now_price));
        assertEquals("$5.99", text(ended, R.id.old_price));
        // An ended sale shows EXPIRED and leaves the old price without the strike-through bit.
        assertEquals(0, ((TextView) ended.findViewById(R.id.old_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void backFinishesAtOnceWithoutAnAdAndAfterShowingTheLoadedDetailsOpenAd() {
        SaleDetailActivity noAd = open(sale("Dungeon Tiles"));
        noAd.interstitialAd = null; // no ad has loaded
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());

        SaleDetailActivity withAd = open(sale("Dungeon Tiles"));
        // The ad loads off the main thread, so this polls for up to 15 s until the field is set.
        Phone.waitUntil(() -> withAd.interstitialAd != null);
        assertEquals("20011003", withAd.interstitialAd.getAmberPlacementId());
        // Clearing the recorded intents ensures the next started activity read below is the one
        // the back tap launched.
        shadowOf(withAd).clearNextStartedActivities();
        withAd.findViewById(R.id.back).performClick();
        assertEquals("com.google.android.gms.ads.AdActivity", shadowOf(withAd).getNextStartedActivity().getComponent().getClassName());
        assertFalse(withAd.isFinishing());
        // Finishing is delayed after the ad starts, so it is true only once 400 ms of looper time
        // have passed.
        Phone.idle(Duration.ofMillis(400));
        assertTrue(withAd.isFinishing());
    }

    @Test
    public void aMissingSaleToastsDataErrorAndFinishes() {
        // Only create() runs, with no "data" extra, which is enough for the screen to toast and
        // finish.
        SaleDetailActivity detail = Robolectric.buildActivity(SaleDetailActivity.class).create().get();
        assertEquals("data error!", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
