/*
 * Schedules recurring tasks that are checked once a minute. The singleton manager keeps the task
 * list and registers TimeTickReceiver on creation; each tick starts a TickTask that asks every
 * live task needPerform and, if due, calls perform. perform runs onPerform on the main thread or a
 * new thread, optionally after a random delay. When onPerform returns true, performedFinished
 * stores the run time and a per-day run count in SharedPreferences under the task name, so
 * intervals and counts persist across restarts.
 */
package c.c.b.f;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import c.c.b.e.a.PrefsStore;

/**
 * 计时器任务管理
 */
public class TickerManager extends PrefsStore {

    /**
     * Built lazily from the global context by getInstance; task constructors also call
     * getInstance, so creating a task creates the manager.
     */
    public static volatile TickerManager instance;

    public Context context;

    /**
     * Guarded by this manager's lock, which TickTask also takes while iterating.
     */
    public List<TickerTask> tasks;

    public DailyCounter dayCounter;

    public TickerManager(Context context) {
        super(context);
        this.context = context;
        tasks = new ArrayList<>();
        dayCounter = new DailyCounter(context);
        // Registration happens once even if more managers are built, since the receiver keeps a
        // static flag.
        TimeTickReceiver.register(context);// 时钟广播接收
    }

    public final static TickerManager getInstance() {
        if (instance == null) {
            synchronized (TickerManager.class) {
                if (instance == null) {
                    instance = new TickerManager(GlobalConfig.getInstance().getGlobalContext());
                }
            }
        }
        return instance;
    }

    /**
     * 添加计划任务到控制器，基于系统时钟广播每分钟检查一次任务
     * @param task  计划任务
     */
    public synchronized void addTask(TickerTask task) {
        if(task == null) {
            return;
        }
        // Equality decides duplicates; re-adding a present task is ignored, while adding a removed
        // one clears its destroyed flag via reset.
        if(!tasks.contains(task)) {
            task.reset();
            tasks.add(task);
        }
    }

    /**
     * 从控制器中移除任务
     * @param task  计划任务
     */
    public synchronized void removeTask(TickerTask task) {
        if(task == null) {
            return;
        }
        if(tasks.contains(task)) {
            task.destroy();
            tasks.remove(task);
        }
    }

    @Override
    public int getMode(Context context) {
        return Context.MODE_PRIVATE;
    }

    @Override
    public String getPrefsName(Context context) {
        return "__toollib_ticker_updatetime";
    }

    /**
     * 每天计数处理
     */
    public class DailyCounter extends PrefsStore {

        public DailyCounter(Context context) {
            super(context);
        }

        @Override
        public int getMode(Context context) {
            return Context.MODE_PRIVATE;
        }

        @Override
        public String getPrefsName(Context context) {
            return "__toollib_ticker_updatetime";
        }

        /**
         * 获取今日日期，年*10000 + 月(从0开始)*100 + 日
         * @return  今日日期
         */
        public int getToday() {
            Calendar c = Calendar.getInstance();
            // Month is zero-based (0 to 11) and month*100+day stays below 10000, so a later day
            // always gives a larger number; the dailyCount check and performedFinished rely on
            // comparing these values with ">".
            return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * 计划任务
     */
    public abstract static class TickerTask {

        /**
         * Shared by all tasks to post main-thread runs.
         */
        public static final Handler mHandler = new Handler(Looper.getMainLooper());

        public Context mContext;
        public boolean mUseMainThread;// 是否用在主线程执行
        public long mIntervalMillis;// 时间间隔，毫秒
        public long mUpdateTime;// 上一次的更新时间
        public boolean mCanAdjust;// 是否可以随机延迟
        public String mServiceName;// 计划任务名称
        public boolean mIsDestroy;// 是否已经销毁，以此来判断是否要执行计划任务

        public TickerTask(Context context, String serviceName, boolean canAdjust, boolean useMainThread, long intervalMillis) {
            // Keeps the application context for non-Application contexts so a long-lived task does
            // not hold an Activity.
            if(!(context instanceof Application)) {
                mContext = context.getApplicationContext();
            }else {
                mContext = context;
            }
            mServiceName = serviceName;
            mCanAdjust = canAdjust;
            mIntervalMillis = intervalMillis;
            mUseMainThread = useMainThread;
            TickerManager manager = TickerManager.getInstance();
            String name = getServiceName();
            // Restores the last finish time saved by performedFinished under the task name, so the
            // interval keeps counting across restarts; unnamed tasks start from 0 and are due at
            // once.
            mUpdateTime = !TextUtils.isEmpty(name) ? manager.dayCounter.prefs.getLong(name, 0L) : 0L;
        }

        /**
         * 获取任务名称
         * @return 任务名称
         */
        public final String getServiceName() {
            return mServiceName;
        }

        /**
         * 是否需要执行
         * @param context   Context
         * @return  是否需要执行
         */
        public boolean needPerform(Context context) {

            if(mIsDestroy) {
                return false;
            }

            long now = System.currentTimeMillis();
            long updateTime = mUpdateTime;
            long intervalMillis = mIntervalMillis;
            long minInterval = 60 * 1000;
            if(intervalMillis <= minInterval) {// 定时周期不超过一分钟即执行
                return true;
            }else {
                // Ticks arrive once a minute, so 20 seconds of slack keeps a task from slipping a
                // whole tick: with a 300000 ms interval it runs once more than 280000 ms have
                // passed since the last finish.
                return now - updateTime > intervalMillis - 20000;
            }
        }

        /**
         * 执行任务
         * @param context   Context
         */
        public final void perform(final Context context) {
            final boolean useMainThread = mUseMainThread;// 是否用在主线程执行
            boolean canAdjust = mCanAdjust;// 是否可以随机延迟
            final Context appContext = mContext;
            final String serviceName = getServiceName();

            long delay = 0;
            if(canAdjust) {// 随机调整操作执行的时机
                Random random = new Random(System.nanoTime());
                // Seeded from nanoTime; the whole-second delay spreads out tasks that share a
                // tick.
                delay = (Math.abs(random.nextInt()) % 40) * 1000;// 最大不能超过40s
            }

            final long finalDelay  = delay;
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Counters are read only when the run actually starts, so a delayed run sees
                    // the current day.
                    final TickerManager tickerManager= TickerManager.getInstance();
                    DailyCounter dayCounter = tickerManager.dayCounter;
                    // -2: 无任务名称, -1: 从未执行, 0: 今天尚未执行, 其余为今天已执行次数
                    int dailyCount;
                    if (TextUtils.isEmpty(serviceName)) {
                        dailyCount = -2;
                    } else {
                        int lastDay = dayCounter.getInt(serviceName + "_day", 0);
                        if (lastDay == 0) {
                            dailyCount = -1;
                        } else if (dayCounter.getToday() > lastDay) {
                            dailyCount = 0;
                        } else {
                            // Falls back to -1 if a day is stored but no count, matching the
                            // never-run code.
                            dailyCount = dayCounter.getInt(serviceName + "_count", -1);
                        }
                    }
                    // Only a true result records the run; returning false leaves mUpdateTime
                    // unchanged, so the task stays due and is tried again on the next tick.
                    if(onPerform(appContext, dailyCount)) {
                        performedFinished();
                    }
                }
            };
            if(useMainThread) {// 是否用在主线程执行
                if(canAdjust) {
                    mHandler.postDelayed(runnable, finalDelay);
                }else {
                    mHandler.post(runnable);
                }
            }else {// 子线程执行
                if(canAdjust) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Sleeps on the new thread rather than before starting it, so
                                // perform returns at once.
                                Thread.sleep(finalDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runnable.run();
                        }
                    }).start();
                }else {
                    new Thread(runnable).start();
                }
            }
        }

        /**
         * 任务执行完毕
         */
        public final void performedFinished() {
            // Set before persisting so needPerform in this process sees the new time immediately.
            mUpdateTime = System.currentTimeMillis();

            final TickerManager tickerManager = TickerManager.getInstance();
            final String serviceName = getServiceName();
            final long updateTime = mUpdateTime;
            if (!TextUtils.isEmpty(serviceName)) {
                SharedPreferences.Editor editor = tickerManager.dayCounter.prefs.edit();
                editor.putLong(serviceName, updateTime);
                // commit writes synchronously on whichever thread ran onPerform.
                editor.commit();
            }
            if (!TextUtils.isEmpty(serviceName)) {
                DailyCounter dayCounter = tickerManager.dayCounter;
                int count = 0;
                int lastDay = dayCounter.getInt(serviceName + "_day", 0);
                int today = dayCounter.getToday();
                // First finish on a new day stores today and restarts the count from 0, so 1 is
                // written; a second finish the same day reads 1 and writes 2.
                if (today > lastDay) {
                    SharedPreferences.Editor editor = dayCounter.prefs.edit();
                    editor.putInt(serviceName + "_day", today);
                    editor.commit();
                } else {
                    count = dayCounter.getInt(serviceName + "_count", 0);
                }
                count++;
                SharedPreferences.Editor editor = dayCounter.prefs.edit();
                editor.putInt(serviceName + "_count", count);
                editor.commit();
            }
        }

        /**
         * 任务开始执行，执行实际的任务
         * @param context   Context
         * @param dailyCount    当天执行的次数
         * @return  任务是否已经执行完毕
         */
        public abstract boolean onPerform(Context context, int dailyCount);

        /**
         * 销毁任务
         */
        public final synchronized void destroy() {
            // Checked only by needPerform; runs already posted or sleeping still go ahead.
            mIsDestroy = true;
        }

        /**
         * 重置任务
         */
        public final synchronized void reset() {
            mIsDestroy = false;
        }

        /**
         * 更新时间间隔
         * @param intervalMillis    时间间隔
         */
        public final void updateIntervalMillis(long intervalMillis) {
            // Takes effect on the next needPerform check; values of 60000 or less make the task
            // run on every tick.
            mIntervalMillis = intervalMillis;
        }

        /**
         * 更新是否需要延迟启动
         * @param canAdjust 是否需要延迟启动
         */
        public final void updateCanAdjust(boolean canAdjust) {
            mCanAdjust = canAdjust;
        }

        /**
         * 是否运行在主线程
         * @param useMainThread 是否运行在主线程
         */
        public final void updateUseMainThread(boolean useMainThread) {
            mUseMainThread = useMainThread;
        }
    }
}
