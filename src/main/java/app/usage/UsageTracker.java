/*
 * Tracks app-wide usage in the preferences from UsagePrefs: install time, version codes, active
 * sends, ad show and click counts with their LTV sums, and days of use with current and longest
 * streaks. The constructor fixes installTime first, because recordDayUse and
 * getUseDaysSinceInstall measure days from it. Each record method reads a stored counter and
 * writes the new value with commit. It then calls the AdChangeListener or UseDayChangeListener
 * given at construction with the old and new values.
 */
package app.usage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renrafen.lib.appusage.AppUseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 信息获取与记录
 */
public class UsageTracker extends UsagePrefs {

    /**
     * recordAdShow and recordAdClick call this without a null check.
     */
    public AppUseInfo.AdChangeListener listener;
    /**
     * Days in recordDayUse and getUseDaysSinceInstall are 24-hour blocks counted from installTime,
     * not calendar days.
     */
    public static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    public long installTime = 0;
    public AppUseInfo.UseDayChangeListener statisticalListener;

    public long pendingTime = 0;

    public UsageTracker(Context context, AppUseInfo.AdChangeListener listener, AppUseInfo.UseDayChangeListener statisticalListener) {
        super(context);
        this.listener = listener;
        this.statisticalListener = statisticalListener;
        initInstallTime(context);

        // On a fresh install nothing is written here. After an update, or when package info cannot
        // be read, a higher installed code moves the stored one to last_version_code. The first
        // such run finds 0 stored, so last_version_code becomes 0.
        if (isUpdated(context)) {
            int versionCode = getVersionCode(context);
            if (versionCode != -1) {
                int localVersion = prefs.getInt("now_version_code", 0);
                if(versionCode > localVersion){
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("last_version_code", localVersion);
                    editor.commit();
                    editor = prefs.edit();
                    editor.putInt("now_version_code", versionCode);
                    editor.commit();
                }
            }
        }
    }

    /**
     * Stores the send time, then counts at most one active send per day in the zone chosen from
     * timeZoneOffset.
     */
    public synchronized void recordActive(Context context, long sendTime, long timeZoneOffset) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_send_active_time", sendTime);
        editor.commit();
        updateDailyCount(context, "last_send_active_day", "last_send_active_count", timeZoneOffset);
    }

    /**
     * Reads both sums fresh, so recordAdShow and recordAdClick can call it before and after a
     * write to get the old and new totals.
     */
    public int getTotalAdLtv(Context context){
        int adShowLtv = prefs.getInt("ad_show_ltv", 0);
        int adClickLtv = prefs.getInt("ad_click_ltv", 0);
        return adShowLtv + adClickLtv;
    }
    public int getAdClickLtv(Context context){
        return prefs.getInt("ad_click_ltv", 0);
    }
    public int getAdShowLtv(Context context){
        return prefs.getInt("ad_show_ltv", 0);
    }
    public synchronized long getActiveCount(Context context){
        // Returns 1 when no count has been stored yet.
        return prefs.getLong("last_send_active_count", 1);
    }
    public synchronized long getActiveTime(Context context){
        return prefs.getLong("last_send_active_time", 1);
    }


    /**
     * Any failure, including a missing package manager or package info, gives -1, and the
     * constructor then skips the version bookkeeping.
     */
    public int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return -1;
            }
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info == null) {
                return -1;
            } else {
                return info.versionCode;
            }
        } catch (Exception e) {
            return -1;
        }
    }
    /**
     * 是否更新过
     */
    public boolean isUpdated(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // A package that was never updated has equal first-install and last-update times. An
            // exception gives true, so the constructor still checks the version code.
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Sets installTime once, trying in order the package's first install time, the cached
     * install_time, two other preference files and finally the current time. The value found is
     * cached under install_time.
     */
    public void initInstallTime(Context context){
        if(installTime != 0){
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            installTime = info.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //信息获取错误,先读缓存
        if(installTime == 0){
            installTime = prefs.getLong("install_time", 0);
            // A value from the cache is already stored, so it returns without writing.
            if(installTime != 0){
                return;
            }
        }

        //信息仍旧没读到,从其他存储读
        if(installTime == 0){
            SharedPreferences otherPrefs = context.getSharedPreferences("base_share_preference", Context.MODE_PRIVATE);
            installTime = otherPrefs.getLong("widget_base_first_open_time", 0);
            if(installTime != 0){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("install_time", installTime);
                editor.commit();
                return;
            }
        }

        if(installTime == 0){
            SharedPreferences otherPrefs = context.getSharedPreferences("mul_world", Context.MODE_PRIVATE);
            installTime = otherPrefs.getLong("first_open_time", 0);
            if(installTime != 0){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("install_time", installTime);
                editor.commit();
                return;
            }
        }

        if(installTime == 0){
            // As a last resort the current time is used, and it is cached so later runs reuse it
            // instead of taking a new time.
            installTime = System.currentTimeMillis();
        }
        // Also reached when the package manager gave a value, so that value is cached for runs
        // where the lookup fails.
        if(installTime != 0){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("install_time", installTime);
            editor.commit();
        }
    }

    /**
     * Each call raises ad_show_count by one and reports it. A nonzero adLtv is added to
     * ad_show_ltv and reported both on its own and as the new show-plus-click total.
     */
    public void recordAdShow(Context context, int adLtv) {
        long count = prefs.getLong("ad_show_count", 0);
        long nowCount = count + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ad_show_count", nowCount);
        editor.commit();
        listener.onAdShowCountChange(context, count, nowCount);

        if (adLtv != 0) {
            int previous = prefs.getInt("ad_show_ltv", 0);
            int value = previous + adLtv;
            // 计算总的广告收入前的LTV
            int previousLtv = getTotalAdLtv(context);
            // previousLtv was read before this commit, so it holds the old total. Example: show 5,
            // click 3 and adLtv 2 give show 5→7 and total 8→10.
            editor = prefs.edit();
            editor.putInt("ad_show_ltv", value);
            editor.commit();
            // 计算新的总的广告收入
            int nowLtv = getTotalAdLtv(context);
            listener.onAdShowLtvChange(context, previous, value);
            listener.onAdAllLtvChange(context, previousLtv, nowLtv);
        }
    }

    /**
     * Same steps as recordAdShow, applied to the click counters, and click LTV feeds the same
     * total.
     */
    public void recordAdClick(Context context, int adLtv) {
        long count = prefs.getLong("ad_click_count", 0);
        long nowCount = count + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ad_click_count", nowCount);
        editor.commit();
        listener.onAdClickCountChange(context, count, nowCount);
        if (adLtv != 0) {
            int previous = prefs.getInt("ad_click_ltv", 0);
            int value = previous + adLtv;
            int previousLtv = getTotalAdLtv(context);
            editor = prefs.edit();
            editor.putInt("ad_click_ltv", value);
            editor.commit();
            // 计算新的总的广告收入
            int nowLtv = getTotalAdLtv(context);
            listener.onAdClickLtvChange(context, previous, value);
            listener.onAdAllLtvChange(context, previousLtv, nowLtv);

        }
    }

    /**
     * Counts at most one use per 24-hour block since install and keeps a streak of consecutive
     * blocks. offset is the current block number minus the block of the last counted use, and it
     * is 1 on the first call ever.
     */
    public void recordDayUse(Context context){
        long lastUseChangeTime = prefs.getLong("statistical_day_use_change_time", 0);
        long now = System.currentTimeMillis();
        int offset = 1;
        if(lastUseChangeTime > 0){
            // Example: with install at T, a last counted use at T+1.5 days is in block 1. A call
            // at T+2.2 days is in block 2, so offset is 1 and the streak grows. A call at T+3.1
            // days gives offset 2 and the streak restarts. A call still in block 1 gives 0 and
            // changes nothing.
            offset = (int)((now - installTime) / DAY_MILLIS - (lastUseChangeTime - installTime) / DAY_MILLIS);
        }

        // Only a use in a later block adds a day, and an offset of 0 or below leaves every counter
        // alone.
        if(offset > 0){
            long lastDayUse = prefs.getLong("statistical_day_use", 0);
            long nowDayUse = lastDayUse + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("statistical_day_use", nowDayUse);
            editor.commit();
            editor = prefs.edit();
            editor.putLong("statistical_day_use_change_time", now);
            editor.commit();
            statisticalListener.onUseDayCountChange(context, lastDayUse, nowDayUse);
        }

        if (offset == 1) {
            long lastDayContinuousUse = prefs.getLong("statistical_day_continuous_now", 0);
            // A zero streak means this is the first day of a streak, so its start time is recorded
            // here.
            if(lastDayContinuousUse == 0){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("statistical_day_continuous_now_start_time", now);
                editor.commit();
            }
            long nowDayContinuousUse = lastDayContinuousUse + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("statistical_day_continuous_now", nowDayContinuousUse);
            editor.commit();
            statisticalListener.onNowMaxContinuousUseDayCountChange(context, nowDayContinuousUse - 1, nowDayContinuousUse);

            long history = prefs.getLong("statistical_day_continuous_max", 0);
            // A new record also copies the current streak's start time as the record's start.
            if(history < nowDayContinuousUse){
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putLong("statistical_day_continuous_max", nowDayContinuousUse);
                editor2.commit();

                long continuousNowStartTime = prefs.getLong("statistical_day_continuous_now_start_time", 0);
                editor2 = prefs.edit();
                editor2.putLong("statistical_day_continuous_max_start_time", continuousNowStartTime);
                editor2.commit();

                statisticalListener.onHistoryMaxContinuousUseDayCountChange(context, history, nowDayContinuousUse);
            }
        } else if (offset > 1) {
            // A gap of more than one block restarts the current streak at 1 from now, while the
            // longest streak keeps its value.
            long lastDayContinuousUse = prefs.getLong("statistical_day_continuous_now", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("statistical_day_continuous_now_start_time", now);
            editor.commit();
            editor = prefs.edit();
            editor.putLong("statistical_day_continuous_now", 1);
            editor.commit();
            statisticalListener.onNowMaxContinuousUseDayCountChange(context, lastDayContinuousUse, 1);
        }
    }

    /**
     * Day 1 is the first 24 hours after install, so 25 hours after install gives 2.
     */
    public long getUseDaysSinceInstall(){
        return (System.currentTimeMillis() - installTime) / DAY_MILLIS + 1;
    }

    /**
     * 更新每天使用的次数
     * @param context
     * @param keyDay  记录的天
     * @param keyCount 记录的数量
     * @param time  时区偏移
     */
    @SuppressLint("SimpleDateFormat")
    public final void updateDailyCount(Context context, String keyDay, String keyCount, long time) {
        // keyCount is raised only when today's day number differs from the one stored under
        // keyDay, so many calls on one day count once. The first call finds 0 stored and counts.
        long lastDay = prefs.getLong(keyDay, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // time is cast to int and used as a raw offset in milliseconds. The first matching zone
        // decides the day, and with no match the device default zone is used.
        String[] ids = TimeZone.getAvailableIDs((int) time);
        if (ids != null && ids.length > 0) {
            format.setTimeZone(TimeZone.getTimeZone(ids[0]));
        }
        long currentDay = Long.parseLong(format.format(new Date()));
        if(lastDay != currentDay){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(keyDay, currentDay);
            editor.commit();
            long count = prefs.getLong(keyCount, 0) + 1;
            editor = prefs.edit();
            editor.putLong(keyCount, count);
            editor.commit();
        }
    }
}
