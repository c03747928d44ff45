/*
 * Runs the app's scheduled background work in a Robolectric process by sending minute ticks at
 * chosen hours and checks what it posts, records and requests from the sale server replacement.
 * setUp adds a counting task last to the ticker, so tick() can wait until a tick's main-thread
 * work is done, and ticksAt() chains two such ticks around the asynchronous sale refresh.
 * newProcess() clears the ticker, receiver flag and repository singletons before the class and
 * after each test, so tests share no state. Each test covers one case: the two channels, ticker
 * intervals and daily counts, the morning, evening and persistent notifications, the settings
 * switch, install reports, the store link, the process check, foreground listeners and the saved
 * locale.
 */
package com.renrafen.appsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.lifecycle.ForegroundListener;
import app.lifecycle.LifecycleRegistry;
import app.noti.channel.LocaleHelper;
import app.sale.SaleRepository;
import app.sale.core.install.AppUtil;

import c.c.b.d.MarketLauncher;
import c.c.b.f.TickerManager;
import c.c.b.f.TimeTickReceiver;
import c.c.b.g.MainProcessChecker;

import com.renrafen.appsale.noti.AmNotiActivity;
import com.renrafen.appsale.noti.PmNotiActivity;
import com.renrafen.appsale.ui.main.MainActivity;
import com.renrafen.appsale.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.SaleServer;

/**
 * The notifications and background work as MyApplication starts them, driven by the phone's minute
 * ticks at a chosen time of day against the sale server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    /**
     * Fields are set again in setUp for each test; ticks is only incremented by the test's own
     * ticker task.
     */
    private Application app;
    private SharedPreferences prefs;
    private NotificationManager nm;
    private SaleServer server;
    private int ticks;
    private List<String> events;

    /**
     * Each test is a new process: the statics of the last one go.
     */
    @BeforeClass
    public static void newProcess() {
        // Dropping the singleton makes the next getInstance() build a fresh ticker, which also
        // clears tasks added by an earlier test, such as its counting task or the probe.
        TickerManager.instance = null;
        TimeTickReceiver.registered = false;
        // A new repository built by reflection starts with an empty sale list, which ticksAt()
        // relies on to tell when the refresh has finished.
        SaleRepository.SaleRepositoryHolder.INSTANCE = ReflectionHelpers.callConstructor(SaleRepository.class);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server = new SaleServer();
        // Requests to api.example go to the local server, whose request list the ticker test
        // counts.
        Phone.route("api.example", server.baseUrl());
        // The returned list fills as the app sends analytics events; the tests compare it whole or
        // by its first entries.
        events = Phone.recordEvents();
        // a task of the test's own, last in the list, tells when a tick's work on the main thread is done
        TickerManager.getInstance().addTask(new TickerManager.TickerTask(app, "", false, true, 0) {
            // With a zero interval this task runs on every tick, so each tick() raises ticks by
            // exactly one.
            public boolean onPerform(Context context, int dailyCount) {
                ticks++;
                return true;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        // Passing null drops any time zone a test set, so the next test uses the JVM default.
        TimeZone.setDefault(null);
        // Tests that lower SDK_INT to 28 to get the full-screen screens already reset it, but this
        // also covers a test that fails before doing so.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        newProcess();
    }

    private void tick(int hour, int minute) {
        // The target is taken before the tick is sent, so the wait cannot be met by a count from
        // an earlier tick.
        int expected = ticks + 1;
        Phone.minuteTick(hour, minute);
        Phone.waitUntil(() -> ticks == expected);
    }

    /**
     * The first tick of the hour refreshes the sales, the next does the notifications.
     */
    private void ticksAt(int hour) {
        tick(hour, 0);
        // The refresh started by the :00 tick ends off the main thread, so the :01 tick would find
        // no sales to notify about without this wait.
        Phone.waitUntil(() -> !SaleRepository.SaleRepositoryHolder.INSTANCE.sales.isEmpty());
        tick(hour, 1);
    }

    private static String text(Notification notification, int id) {
        // The notification uses custom RemoteViews, so its text is read by inflating the content
        // view and looking up the TextView by id.
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A tap on a posted notification, then the screen it opens.
     */
    private Intent tap(Notification notification) throws Exception {
        // Firing the content intent and then building MainActivity from the started intent lets
        // the app record its click and open-source events.
        notification.contentIntent.send();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        return intent;
    }

    /**
     * The last visit saw five of the seven sales running now.
     */
    private void lastVisitSawFive() {
        // Five of the seven sales the server returns are stored as seen, so the morning texts
        // count 7 - 5 = 2 new sales.
        prefs.edit().putString("key_pkgs", "com.example.weatherpro;com.example.dungeontiles;com.example.notesvault;"
                + "com.example.skyracer;com.example.budgetpilot;").commit();
    }

    @Test
    public void channelsAreCreatedOnceAtStart() {
        List<String> ids = new ArrayList<>();
        for (NotificationChannel channel : shadowOf(nm).getNotificationChannels()) {
            ids.add(channel.getId() + " " + channel.getImportance() + " " + channel.getSound());
        }
        Collections.sort(ids);
        // Exactly two channels exist after start, each checked by id, importance and a null sound.
        assertEquals(Arrays.asList("0x073 2 null", "0x075 3 null"), ids);
        nm.deleteNotificationChannel("0x073");
        // A second call leaves the deleted channel deleted, so channels are not created again
        // after the first time.
        AppUtil.createNotificationChannels(app);
        assertTrue(shadowOf(nm).isChannelDeleted("0x073"));
    }

    @Test
    public void tickerRunsTasksByIntervalOnTheirThreadAndCountsTheDay() {
        List<String> runs = new CopyOnWriteArrayList<>();
        TickerManager.getInstance().addTask(new TickerManager.TickerTask(app, "probe", false, false, 10 * 60 * 1000L) {
            public boolean onPerform(Context context, int dailyCount) {
                // The probe writes the daily count it is given and whether it ran on the main
                // looper's thread.
                runs.add(dailyCount + (Thread.currentThread() == app.getMainLooper().getThread() ? " main" : " worker"));
                return true;
            }
        });
        tick(9, 0);
        Phone.waitUntil(() -> runs.size() == 1);
        // The 9:01 tick is one minute after the first, inside both the probe's 10-minute and the
        // refresh's 30-minute interval.
        tick(9, 1);
        // the sale refresh (every 30 minutes) and the probe (every 10) ran once only
        assertEquals(1, server.requests.size());
        // The probe ran once, on a worker thread, and was given -1, while the stored count for the
        // day reads 1.
        assertEquals(Arrays.asList("-1 worker"), runs);
        SharedPreferences ticker = app.getSharedPreferences("__toollib_ticker_updatetime", Context.MODE_PRIVATE);
        assertEquals(1, ticker.getInt("probe_count", 0));
        assertEquals(1, ticker.getInt("sale_refresh_count", 0));
    }

    @Test
    public void morningPushCountsTheNewSalesOnceADayAndOpensTheApp() throws Exception {
        lastVisitSawFive();
        ticksAt(7);
        Notification push = shadowOf(nm).getNotification(3006);
        assertEquals("2 new sales since your last visit", text(push, R.id.title));
        // A further tick in the same morning records no second show event, so the push goes out
        // once a day.
        tick(7, 2);
        assertEquals(Collections.singletonList("push_morning_show {push_type=system_push}"), events);

        tap(push);
        assertEquals(Arrays.asList("push_morning_show {push_type=system_push}", "push_morning_click {push_type=system_push}",
                "app_open_source {source=system_push}"), events.subList(0, 3));
        // After the tap the notification with id 3006 is gone.
        assertNull(shadowOf(nm).getNotification(3006));
    }

    @Test
    public void morningScreenOnApi28ShowsCountAndSavingsAndOpensTheApp() {
        lastVisitSawFive();
        // At SDK 28 the morning work starts a full-screen activity instead of posting a
        // notification; SDK_INT goes back to 35 straight after the ticks, so only the ticks see
        // 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        ticksAt(7);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        assertNull(shadowOf(nm).getNotification(3006));
        AmNotiActivity screen = Robolectric.buildActivity(AmNotiActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("2 new sales since your last visit", screen.titleView.getText().toString());
        // Besides the count, the screen shows the number of apps on sale and their total saving,
        // $5.49 for the server's sales.
        assertEquals("2 apps on sale today, you save $5.49 in total", screen.descView.getText().toString());

        screen.parentView.performClick();
        // Tapping the screen closes it and starts MainActivity, which is then built so that it
        // records its open-source event.
        assertTrue(screen.isFinishing());
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(Arrays.asList("push_morning_show {push_type=activity}", "push_morning_click {push_type=activity}",
                "app_open_source {source=activity_push}"), events.subList(0, 3));
    }

    @Test
    public void eveningPushNamesTheNewestSaleAndOpensTheApp() throws Exception {
        ticksAt(19);
        Notification push = shadowOf(nm).getNotification(3007);
        // The evening push names one sale, Notes Vault from the server's data.
        assertEquals("Notes Vault", text(push, R.id.desc));
        // the persistent notification posted after it leaves this one's tap alone
        assertEquals("intent_from_pm", tap(push).getStringExtra("intent_from"));
        assertEquals(Arrays.asList("push_evening_show {push_type=system_push}", "push_evening_click {push_type=system_push}",
                "app_open_source {source=system_push}"), events.subList(0, 3));
        assertNull(shadowOf(nm).getNotification(3007));
    }

    @Test
    public void eveningScreenOnApi28ShowsTheNameAndItsButtonsWork() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        ticksAt(19);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        PmNotiActivity screen = Robolectric.buildActivity(PmNotiActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Notes Vault", screen.descView.getText().toString());
        screen.parentView.performClick();
        // Unlike the morning screen, a tap here starts MainActivity but does not close the screen;
        // only the close button does.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());
        screen.closeView.performClick();
        assertTrue(screen.isFinishing());
        // MainActivity is never built here, so no app_open_source event follows the click.
        assertEquals(Arrays.asList("push_evening_show {push_type=activity}", "push_evening_click {push_type=activity}"), events);
    }

    @Test
    public void persistentNotificationShowsASaleAndOpensTheApp() throws Exception {
        ticksAt(12);
        Notification sale = shadowOf(nm).getNotification(3005);
        // At noon only this ongoing notification is posted; neither push goes out at this hour.
        assertEquals(1, shadowOf(nm).size());
        assertEquals("Pixel Weather Pro", text(sale, R.id.notification_descript));
        assertTrue((sale.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        tap(sale);
        assertEquals(Arrays.asList("force_notification_click", "app_open_source {source=force_notification}"),
                events.subList(0, 2));
    }

    @Test
    public void settingsSwitchOffPostsNoPush() {
        lastVisitSawFive();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // One click turns notifications off before any tick, so neither the morning nor the 19:00
        // tick may post or record anything.
        settings.notificationSwitch.performClick();
        ticksAt(7);
        tick(19, 0);
        assertEquals(0, shadowOf(nm).size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void installAfterTheInstallTapIsReportedOnceAndLeavesTheList() {
        // Both packages are stored as clicked, as the app does when the user taps to install.
        AppUtil.addClickedPackage(app, "com.example.notesvault");
        AppUtil.addClickedPackage(app, "com.example.weatherpro");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notesvault"));
        app.sendBroadcast(added);
        Phone.waitUntil(() -> !events.isEmpty());
        // The same package-added broadcast comes a second time; the single expected event shows
        // that it is reported only once.
        app.sendBroadcast(added);
        Phone.waitUntil(() -> true);
        assertEquals(Collections.singletonList("intalled_from_gp {pkg_name=com.example.notesvault}"), events);
        // The reported package leaves the stored list and the other stays, still ending in a
        // semicolon.
        assertEquals("com.example.weatherpro;", AppUtil.getClickedPackages(app));
    }

    @Test
    public void storeLauncherProcessCheckForegroundAndSavedLocale() {
        MarketLauncher.getInstance().openStore(app, "com.example.notesvault", "detail_page");
        // The store link carries the place of the tap as a URL-encoded referrer with utm_source
        // set and utm_campaign left empty.
        assertEquals("market://details?id=com.example.notesvault&referrer=utm_source%3Ddetail_page%26utm_campaign%3D",
                shadowOf(app).getNextStartedActivity().getDataString());

        assertTrue(MainProcessChecker.isMainProcess(app));
        ActivityManager.RunningAppProcessInfo ads = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":ads", android.os.Process.myPid(), null);
        // A process at this pid with a ":ads" suffix on the package name makes the check report
        // that this is not the main process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(ads));
        assertFalse(MainProcessChecker.isMainProcess(app));

        List<String> states = new ArrayList<>();
        LifecycleRegistry.getInstance().addListener(new ForegroundListener() {
            public void onForeground() {
                states.add("foreground");
            }

            public void onBackground() {
                states.add("background");
            }
        });
        // Starting and then stopping an activity gives the listener one foreground and then one
        // background call.
        Robolectric.buildActivity(PmNotiActivity.class).setup().pause().stop();
        assertEquals(Arrays.asList("foreground", "background"), states);

        app.getSharedPreferences("LOCALE_FILE", Context.MODE_PRIVATE).edit().putString("LOCALE_KEY", "ja").commit();
        assertEquals(Locale.JAPANESE, LocaleHelper.getSavedLocale(app));
        // Reading the saved locale leaves the JVM default locale unchanged.
        assertNotEquals(Locale.JAPANESE, Locale.getDefault());
    }
}
