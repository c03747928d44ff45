/*
 * Counts uses of named functions in private preferences and tells per-key listeners about each
 * change on the main thread. recordFunctionUse reads the stored day, day count, today count and
 * lifetime count for a key, updates them and saves them with apply. It then posts a ChangeNotifier
 * with the old and new values. Listeners sit in a map guarded by a read-write lock shared with
 * ChangeNotifier, and a second lock guards the per-key time zone offsets.
 */
package app.usage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * function 的记录和回调
 */
public final class FunctionRecorder {

    /**
     * Built when the class loads, and the constructor reads the global context, so that context
     * must be set before this class is first used.
     */
    public static FunctionRecorder instance = new FunctionRecorder();
    public final Context context;
    public final SharedPreferences preferences;
    /**
     * Holds a raw offset per key for picking a time zone, and a key with no entry uses 0.
     */
    public final Map<String, Long> timeZoneOffsets = new HashMap<>();
    public final ReadWriteLock offsetLock = new ReentrantReadWriteLock();
    public final Map<String, List<ChangeListener>> listeners = new HashMap<>();
    public final ReadWriteLock listenerLock = new ReentrantReadWriteLock();
    public final Handler mainHandler;

    public FunctionRecorder() {
        mainHandler = new Handler(Looper.getMainLooper());
        context = GlobalConfig.getInstance().getGlobalContext();
        preferences = context.getSharedPreferences("_lib_function_record", Context.MODE_PRIVATE);
    }

    /**
     * 无条件记录这个 function 触发了
     *
     * @param key function 名字
     */
    public synchronized void recordFunctionUse(String key) {
        // Null or empty keys write nothing and notify no one.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        String keyLastSendDay = key + "_lastSendDay";
        String keyLastUseDayCount = key + "_lastUseDayCount";
        String keyLastTodayUseTimes = key + "_lastTodayUseCount";
        String keyLastLifeUseTimes = key + "_lastLifeUseCount";

        SharedPreferences.Editor editor = preferences.edit();

        long lastDay = preferences.getLong(keyLastSendDay, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);

        long offset;
        offsetLock.readLock().lock();
        try {
            Long pref = timeZoneOffsets.get(key);
            offset = pref == null ? 0 : pref;
        } finally {
            offsetLock.readLock().unlock();
        }

        // The offset is passed as raw milliseconds. The first zone id listed for it sets the
        // calendar for the day number, and if none matches the format keeps the device default
        // zone.
        String[] ids = TimeZone.getAvailableIDs((int) offset);
        if (ids != null && ids.length > 0) {
            format.setTimeZone(TimeZone.getTimeZone(ids[0]));
        }
        // The day becomes an eight-digit year-month-day number, so two calls on the same calendar
        // day give equal values.
        long currentDay = Long.parseLong(format.format(new Date()));
        long lastUseDayCount = preferences.getLong(keyLastUseDayCount, 0);

        long nowUseDayCount;
        // The first use ever finds lastDay 0 and counts as a new day. Example: the first call
        // gives day count 0→1, today 0→1 and life 0→1. A second call the same day keeps day count
        // 1 and gives today 1→2 and life 1→2. A call the next day gives day count 2 and today 0→1.
        if (lastDay != currentDay) {
            nowUseDayCount = lastUseDayCount + 1;
            editor.putLong(keyLastSendDay, currentDay);
            editor.putLong(keyLastUseDayCount, nowUseDayCount);
        } else {
            nowUseDayCount = lastUseDayCount;
        }

        // On a new day the stored today count is treated as 0, so today's count restarts at 1.
        long lastTodayUseTimes = lastDay == currentDay ? preferences.getLong(keyLastTodayUseTimes, 0) : 0;
        long nowTodayUseTimes = lastTodayUseTimes + 1;
        editor.putLong(keyLastTodayUseTimes, nowTodayUseTimes);

        long lastLifeUseTimes = preferences.getLong(keyLastLifeUseTimes, 0);
        long nowLifeUseTimes = lastLifeUseTimes + 1;
        editor.putLong(keyLastLifeUseTimes, nowLifeUseTimes);

        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next synchronized call reads these values.
        editor.apply();


        // Listeners run later on the main thread, not on the caller's thread, and get the values
        // computed here.
        mainHandler.post(new ChangeNotifier(this, key, lastUseDayCount, nowUseDayCount,
                lastTodayUseTimes, nowTodayUseTimes, lastLifeUseTimes, nowLifeUseTimes));
    }

    /**
     * The listener is told, on the main thread, of each later use of the function key.
     */
    public void addChangeListener(String key, ChangeListener listener) {
        // The write lock keeps ChangeNotifier from walking a list while it grows. A listener added
        // twice is called twice.
        listenerLock.writeLock().lock();
        try {
            List<ChangeListener> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(key, list);
            }
            list.add(listener);
        } finally {
            listenerLock.writeLock().unlock();
        }
    }

    /**
     * function 触发回调
     **/
    public interface ChangeListener {
        void onChange(String key, long lastUseDayCount, long nowUseDayCount,
                      long lastTodayUseTimes, long nowTodayUseTimes,
                      long lastLifeUseTimes, long nowLifeUseTimes);
    }


}
