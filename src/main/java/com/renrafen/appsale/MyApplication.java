/*
 * Starts the app process. In every process it stores the application context in statics and
 * GlobalConfig, sets NET's default app id, registers the ECS analytics backend and initialises the
 * ad SDK. Only the main process goes on to create notification channels, watch package installs,
 * schedule two ticker tasks and track whether any activity is visible, so that work is not
 * repeated in every process the app runs.
 */
package com.renrafen.appsale;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.lifecycle.LifecycleRegistry;
import app.noti.channel.NotificationHelper;
import app.pkg.install.PackageInstallMonitor;
import app.sale.SaleRepository;
import app.sale.core.install.AppUtil;

import c.c.b.f.TickerManager;
import c.c.b.g.MainProcessChecker;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.ecs.EcsEvent;
import com.renrafen.lib.security.NET;

import app.init.InitLogListener;

public class MyApplication extends Application {
    public static Context appContext;
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // These run before the lines below, so code those calls start can already reach the
        // application through the statics or GlobalConfig.
        instance = this;
        appContext = getApplicationContext();
        GlobalConfig.getInstance().setGlobalContext(appContext);
        // This must come before any NetManager request made with SecurityController flags, because
        // NetManager signs and encrypts under NET's default app id.
        NET.setDefaultId(NET.AppId.DAILY_SALE);
        StatisticalManager.getInstance().addEvent(EcsEvent.getInstance());
        AmberAdSdk.getInstance().init(this, getString(R.string.amber_ad_app_id), new InitLogListener(this));
        if (MainProcessChecker.isMainProcess(this)) {
            startBackgroundWork();
        }
    }

    /**
     * Notification channels, the install receiver, the minute ticker's tasks (sale refresh every
     * 30 minutes; the daily and persistent notifications while the settings switch is on) and the
     * foreground / background fan-out.
     */
    private void startBackgroundWork() {
        AppUtil.createNotificationChannels(this);
        PackageInstallMonitor.getInstance().registerInstallReceiver(this);
        // The interval is 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
        TickerManager.getInstance().addTask(new TickerManager.TickerTask(this, "sale_refresh", false, true, 30 * 60 * 1000L) {
            @Override
            public boolean onPerform(Context context, int dailyCount) {
                // Refreshes SaleRepository's sales list, which the notification task below checks
                // before it pushes anything.
                SaleRepository.SaleRepositoryHolder.INSTANCE.fetchSales(false);
                return true;
            }
        });
        // Checked every 60 * 1000 = 60,000 ms, one minute. Because the preference is read on each
        // tick, turning the switch off stops the pushes at the next tick without removing the
        // task.
        TickerManager.getInstance().addTask(new TickerManager.TickerTask(this, "sale_notification", false, true, 60 * 1000L) {
            @Override
            public boolean onPerform(Context context, int dailyCount) {
                // The pushes pick from the sales, so they wait for the first refresh.
                if (SaleRepository.SaleRepositoryHolder.INSTANCE.sales.isEmpty()
                        || !context.getSharedPreferences("base_preference", MODE_PRIVATE).getBoolean("key_notification", true)) {
                    // Skips the run when there are no sales yet or when key_notification in
                    // base_preference is false. A missing key counts as switched on.
                    return false;
                }
                NotificationHelper.showScheduledNotification(context);
                NotificationHelper.showNormalNotification(context);
                return true;
            }
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // The number of activities currently started. Its changes from 0 to 1 and from 1 to 0
            // mark the app moving to the foreground and to the background.
            int started;

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old count, so only the first started activity (0
                // to 1) notifies foreground. Moving between two activities keeps the count above
                // zero, because Android starts the next activity before it stops the previous one.
                if (started++ == 0) {
                    LifecycleRegistry.getInstance().notifyForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement compares the new count, so background is notified only when
                // the last started activity stops.
                if (--started == 0) {
                    LifecycleRegistry.getInstance().notifyBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
