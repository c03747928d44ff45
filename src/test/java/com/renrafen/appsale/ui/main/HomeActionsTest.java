/*
 * Tests the home screen on the inherited launched activity: the row install button with and
 * without a store app, openings from notifications sent as new intents to the running controller,
 * and the state saved when home stops. installFromRow taps a named row's free button, asserts the
 * store intent is a VIEW and returns its URI. The last test uses the SaleRepository singleton's
 * sales list across a stop and a refetch.
 */
package com.renrafen.appsale.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.sale.SaleRepository;
import app.sale.core.install.AppUtil;

import com.renrafen.appsale.LaunchedApp;
import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen's install button, the openings from notifications and the state saved on stop.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest extends LaunchedApp {

    private Uri installFromRow(String name) {
        Phone.row(activity.findViewById(R.id.home_recycler_view), name).findViewById(R.id.home_data_free_parent).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        return store.getData();
    }

    @Test
    public void installFromTheListLogsOpensTheStoreAndRecordsThePackage() {
        Uri store = installFromRow("Dungeon Tiles");
        assertEquals("market", store.getScheme());
        assertEquals("com.example.dungeontiles", store.getQueryParameter("id"));
        assertTrue(events.contains("btn_install_click {from=main_page}"));
        assertEquals("com.example.dungeontiles;", AppUtil.getClickedPackages(activity));
    }

    @Test
    public void withoutAStoreAppInstallOpensTheStoresWebPage() {
        // a phone with a browser but no store app
        shadowOf(activity.getPackageManager()).removeActivity(store);
        // With the store activity removed, only the browser registered for https can handle a VIEW
        // intent, so install falls back to the web page.
        Phone.addViewer(new ComponentName("com.example.browser", "com.example.browser.Browser"), "https");

        // This local store shadows the inherited field only from here on. The removeActivity call
        // above uses the field.
        Uri store = installFromRow("Word Garden");
        // clearQuery removes the id parameter, so only the scheme, host and path are compared.
        assertEquals("https://play.google.com/store/apps/details", store.buildUpon().clearQuery().toString());
        assertEquals("com.example.wordgarden", store.getQueryParameter("id"));
    }

    @Test
    public void anOpeningFromANotificationCancelsItAndLogsWhereTheAppWasOpenedFrom() {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(activity, "0x075").setSmallIcon(R.mipmap.ic_launcher).build();
        notifications.notify(3006, notification);
        notifications.notify(3007, notification);
        // Clears the posting-time events so only the openings below are counted.
        events.clear();
        // the app is open (singleTask): the taps on its notifications arrive as new intents
        home.newIntent(new Intent(activity, MainActivity.class).putExtra("intent_from", "intent_from_am"));
        // An opening marked intent_from_am cancels 3006 but leaves 3007. One of the four later
        // openings cancels 3007.
        assertNull(shadowOf(notifications).getNotification(3006));
        assertNotNull(shadowOf(notifications).getNotification(3007));
        // The null source stands for an opening with no marker, which is logged as icon. The five
        // openings map in order to the five expected sources.
        for (String from : new String[]{"intent_from_pm", "intent_from_normal_notification", "intent_from_activity_push", null}) {
            home.newIntent(new Intent(activity, MainActivity.class).putExtra("intent_from", from));
        }
        assertNull(shadowOf(notifications).getNotification(3007));

        List<String> opens = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("app_open_source")) {
                // Takes the text between the first '=' and the closing brace, so "app_open_source
                // {k=icon}" yields "icon". This works only while the event carries a single
                // parameter.
                opens.add(event.substring(event.indexOf('=') + 1, event.length() - 1));
            }
        }
        assertEquals(Arrays.asList("system_push", "system_push", "force_notification", "activity_push", "icon"), opens);
        assertTrue(events.containsAll(Arrays.asList("push_morning_click {push_type=system_push}",
                "push_evening_click {push_type=system_push}", "force_notification_click")));
    }

    @Test
    public void onStopSavesTheShownSalesAndLaterOnlyTheNewOnesAreInstallable() {
        SaleRepository repository = SaleRepository.SaleRepositoryHolder.INSTANCE;
        assertTrue(repository.getInstallableSales(activity, true).isEmpty());
        // this visit's list is from before Budget Pilot went on sale
        repository.sales.removeIf(sale -> sale.getName().equals("Budget Pilot"));
        // Stopping home writes the shown sales to base_preference. home_data and key_sum_data must
        // hold the same string, and key_pkgs holds six ';'-joined packages without Budget Pilot.
        home.pause().stop();
        SharedPreferences prefs = activity.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
        assertEquals(prefs.getString("home_data", null), prefs.getString("key_sum_data", null));
        // split drops trailing empty strings, so a trailing ';' does not add a seventh entry.
        assertEquals(6, prefs.getString("key_pkgs", "").split(";").length);
        assertFalse(prefs.getString("key_pkgs", "").contains("budgetpilot"));

        repository.fetchSales(false);
        // The refetch brings Budget Pilot back, giving seven sales, before the installable check.
        Phone.waitUntil(() -> repository.sales.size() == 7);
        // a new sale whose package is part of a shown sale's package (com.example.notesvault)
        SaleBean notes = new SaleBean();
        notes.setPkg("com.example.notes");
        repository.sales.add(notes);
        // Budget Pilot is installable because it was not among the saved packages. The notes bean
        // also counts as new even though its package is a prefix of a saved one, so the match is
        // not by substring.
        List<SaleBean> installable = repository.getInstallableSales(activity, true);
        assertEquals(2, installable.size());
        assertEquals("Budget Pilot", installable.get(0).getName());
        assertEquals(notes, installable.get(1));
        home.destroy();
        home = null;
    }
}
