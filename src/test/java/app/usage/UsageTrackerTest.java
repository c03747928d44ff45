/*
 * Robolectric tests of UsageTracker and FunctionRecorder. Ad shows, ad clicks, their lifetime
 * values, day use and activity records are checked by the from-to pairs that the listeners
 * receive, collected into one list in call order. The second test covers where the install time
 * comes from when the package manager does not know the package.
 */
package app.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renrafen.lib.appusage.AppUseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackerTest {
    /**
     * Every listener call is written here as name from>to, so a single list comparison checks both
     * the events and their order.
     */
    private final List<String> told = new ArrayList<>();

    private final AppUseInfo.AdChangeListener adListener = new AppUseInfo.AdChangeListener() {
        public void onAdShowCountChange(Context c, long from, long to) { told.add("showCount " + from + ">" + to); }
        public void onAdShowLtvChange(Context c, int from, int to) { told.add("showLtv " + from + ">" + to); }
        public void onAdAllLtvChange(Context c, int from, int to) { told.add("allLtv " + from + ">" + to); }
        public void onAdClickCountChange(Context c, long from, long to) { told.add("clickCount " + from + ">" + to); }
        public void onAdClickLtvChange(Context c, int from, int to) { told.add("clickLtv " + from + ">" + to); }
    };

    private final AppUseInfo.UseDayChangeListener dayListener = new AppUseInfo.UseDayChangeListener() {
        public void onUseDayCountChange(Context c, long from, long to) { told.add("useDays " + from + ">" + to); }
        public void onNowMaxContinuousUseDayCountChange(Context c, long from, long to) { told.add("streak " + from + ">" + to); }
        public void onHistoryMaxContinuousUseDayCountChange(Context c, long from, long to) { told.add("maxStreak " + from + ">" + to); }
    };

    /**
     * The expected day is a yyyyMMdd number in UTC, compared with the stored long as a string.
     */
    private static String todayUtc() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    @Test
    public void countsAdsLtvUseDaysAndFunctionUsesAndTellsTheListeners() {
        Context context = RuntimeEnvironment.getApplication();
        UsageTracker tracker = new UsageTracker(context, adListener, dayListener);
        // A show of value 5 raises the count and both lifetime values; a show of 0 raises only the
        // count, since no showLtv or allLtv entry follows it. The click of 3 then moves allLtv
        // from 5 to 8.
        tracker.recordAdShow(context, 5);
        tracker.recordAdShow(context, 0);
        tracker.recordAdClick(context, 3);
        // The second use on the same day changes nothing, so use days, the current streak and the
        // longest streak each go from 0 to 1 once.
        tracker.recordDayUse(context);
        tracker.recordDayUse(context);
        // Two activity records on one day count once, and the time kept is the last one, 5678.
        tracker.recordActive(context, 1234L, 0);
        tracker.recordActive(context, 5678L, 0);
        assertEquals(List.of("showCount 0>1", "showLtv 0>5", "allLtv 0>5", "showCount 1>2",
                "clickCount 0>1", "clickLtv 0>3", "allLtv 5>8", "useDays 0>1", "streak 0>1", "maxStreak 0>1"), told);
        assertEquals(8, tracker.getTotalAdLtv(context));
        assertEquals(1, tracker.getActiveCount(context));
        assertEquals(5678L, tracker.getActiveTime(context));
        // Recording activity also saves today as the last active day sent.
        assertEquals(todayUtc(), String.valueOf(tracker.prefs.getLong("last_send_active_day", 0)));
        assertEquals(1, tracker.getUseDaysSinceInstall());

        told.clear();
        // The listener gets the key, the previous and new use days, today's count and the lifetime
        // count. The second use on the same day keeps days at 1 while today and life reach 2.
        // Calls come through the main looper, hence the idle.
        FunctionRecorder.instance.addChangeListener("search", (key, lastDays, days, lastToday, today, lastLife, life) ->
                told.add(key + " " + days + " " + today + " " + life));
        FunctionRecorder.instance.recordFunctionUse("search");
        FunctionRecorder.instance.recordFunctionUse("search");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("search 1 1 1", "search 1 2 2"), told);
        assertEquals(todayUtc(), String.valueOf(FunctionRecorder.instance.preferences.getLong("search_lastSendDay", 0)));
    }

    @Test
    public void withoutThePackagesInstallTimeTheOtherStoresThenNowAreUsedAndKept() {
        Context app = RuntimeEnvironment.getApplication();
        // The wrapped context reports a package name that is not installed, so the package's own
        // install time cannot be read.
        Context unknown = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "not.installed";
            }
        };
        // First fallback: first_open_time from mul_world. The next tracker still gets 42 after
        // that store is cleared, so the value was kept in the tracker's own store.
        app.getSharedPreferences("mul_world", Context.MODE_PRIVATE).edit().putLong("first_open_time", 42L).commit();
        assertEquals(42L, new UsageTracker(unknown, adListener, dayListener).installTime);
        app.getSharedPreferences("mul_world", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(42L, new UsageTracker(unknown, adListener, dayListener).installTime);

        SharedPreferences usage = app.getSharedPreferences("__toollib_appuse", Context.MODE_PRIVATE);
        // With both stores empty, the current time is used and written back as install_time.
        usage.edit().clear().commit();
        long before = System.currentTimeMillis();
        long now = new UsageTracker(unknown, adListener, dayListener).installTime;
        assertTrue(now >= before && usage.getLong("install_time", 0) == now);
    }
}
