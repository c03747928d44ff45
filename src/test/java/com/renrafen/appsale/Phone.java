package com.renrafen.appsale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.appsale.ui.main.MainActivity;
import com.renrafen.lib.net.NetManager;
import com.renrafen.lib.statistical.AbsEventAble;
import com.renrafen.lib.statistical.StatisticalManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What a phone does for the tests: points the app's servers at the replacements, launches the app,
 * lets time pass and taps what a user taps.
 */
public final class Phone {
    private Phone() {
    }

    /**
     * The net.hosts setting that sends a server's host to a replacement on this machine.
     */
    public static void route(String host, String baseUrl) {
        String hosts = System.getProperty(NetManager.HOSTS_PROPERTY, "").replaceAll("(^|,)" + host.replace(".", "\\.") + "=[^,]*", "");
        System.setProperty(NetManager.HOSTS_PROPERTY, (hosts.isEmpty() ? "" : hosts + ",") + host + "=" + baseUrl);
    }

    public static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Installs an app whose activity opens VIEW links of the scheme, e.g. a browser for https.
     */
    public static void addViewer(ComponentName activity, String scheme) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(activity, filter);
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds, while worker threads (network) go on.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The privacy dialog is posted 100 ms after the start; the user agrees.
     */
    public static void acceptPrivacy() {
        idle(Duration.ofMillis(150));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The minute tick of a phone whose clock reads hour:minute: the default time zone is set so that
     * the real time reads so there (TimeZone.setDefault(null) puts it back), then ACTION_TIME_TICK
     * is sent.
     */
    public static void minuteTick(int hour, int minute) {
        int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
        int offset = Math.floorMod(hour * 60 + minute - utcMinute, 1440);
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "phone"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The interstitial on screen (the ad SDK's full-screen activity): the user looks at it and
     * closes it. Returns the ad's activity.
     */
    public static Activity closeAd() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no ad on screen");
        }
        ActivityController<? extends Activity> ad = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ad.get().findViewById(android.R.id.closeButton).performClick();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return ad.get();
    }

    /**
     * Lays a view out on a tall screen, so a list binds all its rows.
     */
    public static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        return view;
    }

    /**
     * The names the sale rows of a list show, top down, after laying it out (ad rows and the
     * footer left out).
     */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            titles.add(((TextView) row.findViewById(R.id.home_data_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The row of a sale list that shows the sale of that name.
     */
    public static View row(RecyclerView list, String name) {
        for (View row : rows(list)) {
            if (name.contentEquals(((TextView) row.findViewById(R.id.home_data_title)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<View> rows(RecyclerView list) {
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.home_data_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static boolean recording;

    /**
     * From now on, the events the app sends, each as its name and params, e.g.
     * "btn_install_click {from=main_page}": a recording backend of StatisticalManager (added once).
     */
    public static List<String> recordEvents() {
        if (!recording) {
            recording = true;
            StatisticalManager.getInstance().addEvent(new AbsEventAble() {
                @Override
                public int getType() {
                    return 0;
                }

                @Override
                public void logPurchase(Context context, BigDecimal price, Currency currency) {
                }

                @Override
                public void logPurchase(Context context, boolean isSensitive, BigDecimal price, Currency currency) {
                }

                @Override
                public boolean onSendEvent(Context context, String eventName, boolean isSensitive, String value,
                                           Map<String, String> map) {
                    EVENTS.add(eventName + (map == null ? "" : " " + new TreeMap<>(map)));
                    return true;
                }
            });
        }
        EVENTS.clear();
        return EVENTS;
    }
}
