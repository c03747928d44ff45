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
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;


import app.sale.SaleRepository;
import app.sale.core.install.AppUtil;

import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.SaleServer;

/**
 * The home screen's install button, the opening from a notification and the state saved on stop.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {
    private SaleServer server;
    private ActivityController<MainActivity> controller;
    private List<String> events;

    @Before
    public void startServer() throws Exception {
        server = new SaleServer();
        Phone.route("api.example", server.baseUrl());
        events = Phone.recordEvents();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private Uri installFromRow(String name) {
        MainActivity activity = controller.get();
        Phone.row(activity.findViewById(R.id.home_recycler_view), name).findViewById(R.id.home_data_free_parent).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        return store.getData();
    }

    @Test
    public void installFromTheListLogsOpensTheStoreAndRecordsThePackage() {
        controller = Phone.launchAndLoad();
        Uri store = installFromRow("Dungeon Tiles");
        assertEquals("market", store.getScheme());
        assertEquals("com.example.dungeontiles", store.getQueryParameter("id"));
        assertTrue(events.contains("btn_install_click {from=main_page}"));
        assertEquals("com.example.dungeontiles;", AppUtil.getClickedPackages(controller.get()));
    }

    @Test
    public void withoutAStoreAppInstallOpensTheStoresWebPage() {
        controller = Phone.launchAndLoad();
        // the phone has a browser but no store app
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(controller.get().getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);

        Uri store = installFromRow("Word Garden");
        assertEquals("https://play.google.com/store/apps/details", store.buildUpon().clearQuery().toString());
        assertEquals("com.example.wordgarden", store.getQueryParameter("id"));
    }

    @Test
    public void anOpeningFromANotificationCancelsItAndLogsWhereTheAppWasOpenedFrom() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context, "0x075").setSmallIcon(R.mipmap.ic_launcher).build();
        notifications.notify(3006, notification);
        notifications.notify(3007, notification);

        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("intent_from", "intent_from_am")).setup();
        assertNull(shadowOf(notifications).getNotification(3006));
        assertNotNull(shadowOf(notifications).getNotification(3007));
        // the app is open (singleTask): later openings arrive as new intents
        for (String from : new String[]{"intent_from_pm", "intent_from_normal_notification", "intent_from_activity_push", null}) {
            controller.newIntent(new Intent(context, MainActivity.class).putExtra("intent_from", from));
        }
        assertNull(shadowOf(notifications).getNotification(3007));

        List<String> opens = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("app_open_source")) {
                opens.add(event.substring(event.indexOf('=') + 1, event.length() - 1));
            }
        }
        assertEquals(Arrays.asList("system_push", "system_push", "force_notification", "activity_push", "icon"), opens);
        assertTrue(events.containsAll(Arrays.asList("push_morning_click {push_type=system_push}",
                "push_evening_click {push_type=system_push}", "force_notification_click")));
    }

    @Test
    public void onStopSavesTheShownSalesAndLaterOnlyTheNewOnesAreInstallable() {
        controller = Phone.launchAndLoad();
        MainActivity activity = controller.get();
        SaleRepository repository = SaleRepository.SaleRepositoryHolder.INSTANCE;
        assertTrue(repository.getInstallableSales(activity, true).isEmpty());
        // this visit's list is from before Budget Pilot went on sale
        repository.sales.removeIf(sale -> sale.getName().equals("Budget Pilot"));
        controller.pause().stop();
        SharedPreferences prefs = activity.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
        assertEquals(prefs.getString("home_data", null), prefs.getString("key_sum_data", null));
        assertEquals(6, prefs.getString("key_pkgs", "").split(";").length);
        assertFalse(prefs.getString("key_pkgs", "").contains("budgetpilot"));

        repository.fetchSales(false);
        Phone.waitUntil(() -> repository.sales.size() == 7);
        List<SaleBean> installable = repository.getInstallableSales(activity, true);
        assertEquals(1, installable.size());
        assertEquals("Budget Pilot", installable.get(0).getName());
        controller.destroy();
        controller = null;
    }
}
