/*
 * Posts the app's sale notifications and keeps daily bookkeeping in the base_preference file.
 * showScheduledNotification checks a morning window and an evening window, and uses
 * shouldShowToday and markShownToday so each slot fires at most once per day. On Android 9 and
 * below it starts an activity instead of posting. showNormalNotification posts an ongoing
 * notification naming one recent sale; it reuses a cached name for up to 30 minutes and keeps a
 * list of names already shown. calculateTotalSavings sums price drops over a list, rounded to
 * cents.
 */
package app.noti.channel;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import base.common.util.Analytics;

import app.sale.SaleRepository.SaleRepositoryHolder;
import app.sale.core.install.AppUtil;

import com.renrafen.appsale.R;
import com.renrafen.appsale.bean.SaleBean;
import com.renrafen.appsale.noti.AmNotiActivity;
import com.renrafen.appsale.noti.PmNotiActivity;
import com.renrafen.appsale.ui.main.MainActivity;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NotificationHelper {
    /**
     * Stores today's 23:59:59 in the local time zone as the end of the key's daily slot, so
     * shouldShowToday returns false for the rest of the day. For example, "key_am" is saved under
     * "key_am_today_max_mills".
     */
    public static void markShownToday(Context context, String key) {
        Calendar calendar = Calendar.getInstance();
        // Only year through second are set, so the milliseconds of the current time carry over
        // into the stored value.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 23, 59, 59);
        long result = calendar.getTimeInMillis();
        context.getSharedPreferences("base_preference", Context.MODE_PRIVATE)
                .edit()
                .putLong(key + "_" + "today_max_mills", result).apply();
    }

    /**
     * Returns true when no mark exists (the stored value defaults to 0) or when the stored end of
     * day has passed. A mark made today keeps it false until just after midnight.
     */
    public static boolean shouldShowToday(Context context, String key) {
        long current = System.currentTimeMillis();
        long result = context.getSharedPreferences("base_preference", Context.MODE_PRIVATE)
                .getLong(key + "_" + "today_max_mills", 0);
        if (current > result) {
            return true;
        }
        return false;
    }

    public static void showScheduledNotification(Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Skips outside 06:30 to 10:30, with both end minutes included: 06:29 skips, 06:30 and
        // 10:30 show, and 10:31 skips.
        if ((hour <= 6 && !(hour == 6 && minute >= 30)) || (hour >= 10 && !(hour == 10 && minute <= 30))) {
            // if not in range, skip

        } else {
            if (shouldShowToday(context, "key_am")) {

                List<SaleBean> preApps = SaleRepositoryHolder.INSTANCE.getInstallableSales
                    (context, true);
                // With no installable sales nothing is shown and the slot is not marked, so a
                // later call within the same window tries again.
                if (preApps == null || preApps.size() <= 0) {
                    // no install-able apps, then no notification
                } else {
                    // Android 9 (API 28) and below get an activity started directly. Later
                    // versions get a custom-layout notification instead.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        Intent intent = new Intent(context, AmNotiActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        //构建notification布局
                        RemoteViews amNoti = new RemoteViews(context.getPackageName(), R.layout
                                .noti_am);

                        // Tapping opens MainActivity with intent_from set to intent_from_am.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("intent_from", "intent_from_am");
                        // Extras are not part of a PendingIntent's match, so each notification
                        // takes its own id as request code to keep its intent_from.
                        PendingIntent pi = PendingIntent.getActivity(context, 3006, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        amNoti.setOnClickPendingIntent(R.id.noti_parent, pi);
                        // The title resource is a format string filled with the number of
                        // installable sales, such as 3.
                        amNoti.setTextViewText(R.id.title, String.format(context.getString(R.string
                                .am_noti_title), preApps.size()));

                        // Both daily slots post to the NORMAL_DAILY_APP_SALE channel, whose
                        // importance is IMPORTANCE_DEFAULT.
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                                NotificationChannelType.NORMAL_DAILY_APP_SALE.channelId);

                        // The custom RemoteViews is the notification's layout.
                        notificationBuilder.setContent(amNoti);
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        // Auto-cancel removes the notification once it is tapped.
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setSound(null); // 去除系统提示音
                        notificationBuilder.setShowWhen(true);
                        notificationBuilder.setOngoing(false);
                        notificationBuilder.setContentIntent(pi);
                        // Reposting under the same id does not sound or vibrate again.
                        notificationBuilder.setOnlyAlertOnce(true);

                        NotificationManager nm = (NotificationManager) context.getSystemService
                                (Context.NOTIFICATION_SERVICE);
                        // If the manager is unavailable, both the post and the analytics event are
                        // skipped, but the slot is still marked below.
                        if (nm != null) {
                            // Id 3006 matches the PendingIntent request code, and posting again
                            // replaces the earlier morning notification.
                            nm.notify(3006,
                                    notificationBuilder.build());

                            // 埋点通知展示
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("push_type", "system_push");
                            // Only the notification path logs push_morning_show; the activity path
                            // logs nothing here.
                            Analytics.logEvent(context, "push_morning_show",
                                    hashMap);
                        }
                    }
                    // The slot is marked on both Android paths once a non-empty list has been
                    // found.
                    markShownToday(context, "key_am");
                }
            }
        }

        // The evening window works like the morning one: 18:30 through 22:30 show, while 18:29 and
        // 22:31 skip.
        if ((hour <= 18 && !(hour == 18 && minute >= 30)) || hour >= 22 && !(hour == 22 && minute
            <= 30)) {
            // if not in range, skip

        } else {

            if (shouldShowToday(context, "key_pm")) {
                // The evening notification shows this single sale name rather than a count.
                String name = SaleRepositoryHolder.INSTANCE.getFirstSaleName(true);
                // A null or empty name posts nothing on either Android path.
                if (!TextUtils.isEmpty(name)) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        Intent intent = new Intent(context, PmNotiActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        //构建notification布局
                        RemoteViews pmNoti = new RemoteViews(context.getPackageName(), R.layout
                                .noti_pm);

                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("intent_from", "intent_from_pm");
                        // Request code 3007 differs from the morning's 3006, so the two
                        // PendingIntents keep separate intent_from extras.
                        PendingIntent pi = PendingIntent.getActivity(context, 3007, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        pmNoti.setOnClickPendingIntent(R.id.noti_parent, pi);
                        // The sale name fills the desc view of the evening layout.
                        pmNoti.setTextViewText(R.id.desc, name);

                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                                NotificationChannelType.NORMAL_DAILY_APP_SALE.channelId);

                        notificationBuilder.setContent(pmNoti);
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setSound(null); // 去除系统提示音
                        notificationBuilder.setContentIntent(pi);
                        notificationBuilder.setShowWhen(true);
                        notificationBuilder.setOngoing(false);
                        notificationBuilder.setOnlyAlertOnce(true);

                        NotificationManager nm = (NotificationManager) context.getSystemService
                                (Context.NOTIFICATION_SERVICE);
                        if (nm != null) {
                            nm.notify(3007, notificationBuilder
                                .build());
                            // 埋点通知展示
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("push_type", "system_push");
                            Analytics.logEvent(context, "push_evening_show",
                                    hashMap);
                        }
                    }
                }
                // Unlike the morning slot, the evening slot is marked even when no name was found,
                // so it does not retry until the next day.
                markShownToday(context, "key_pm");
            }
        }


    }

    /**
     * Builds and posts an ongoing notification with id 3005 on the low-importance channel. The
     * displayed name comes from the key_current cache while it is fresh. Otherwise it is the first
     * recent sale not yet in the shown list.
     */
    public static void showNormalNotification(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.normal_notify);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_from", "intent_from_normal_notification");
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 3005 and creates a
        // new one.
        PendingIntent contentIntent = PendingIntent.getActivity
                (context, 3005, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // check cache
        String currentName = context.getSharedPreferences("base_preference", Context
                .MODE_PRIVATE).getString("key_current", "");
        // Reuses the cached name when it is set and the time stored under that name is at most
        // 1800000 ms (30 minutes) old. For example, stored 10:00 and now 10:20 gives 1200000, so
        // the name is reused. A missing time reads as 0 and fails the check.
        if (!TextUtils.isEmpty(currentName) && System.currentTimeMillis() -
                (!TextUtils.isEmpty(currentName) ? context.getSharedPreferences("base_preference",
                        Context.MODE_PRIVATE)
                        .getLong(currentName, 0) : 0) <= 1800000L) {
            // reuse cache
            AppUtil.recordKeyTime(context, currentName);
        } else {
            // recalculate current app name
            currentName = "";

            // Walks the repository's list directly in its current order, so the first qualifying
            // sale in that order wins.
            List<SaleBean> allApps = SaleRepositoryHolder.INSTANCE.sales;

            for (SaleBean sale : allApps) {
                // 24 * 3600 * 1000 is 86400000 ms, which fits in an int.
                final long timeLimit = 24 * 3600 * 1000;
                // s_t is compared as epoch milliseconds. Sales that started more than 24 hours ago
                // are skipped, while a start in the future gives a negative difference and is
                // kept.
                if (System.currentTimeMillis() - Long.parseLong(sale.getS_t()) > timeLimit) {
                    continue;
                }

                // With KEY_NOTIFICATION_SHOW set to "a;b;", the checked text is ";a;b;", so "b"
                // counts as a repeat and "ab" does not.
                String name = sale.getName();

                // check repeat
                boolean repeat = (";" + context.getSharedPreferences("base_preference",
                        Context.MODE_PRIVATE).getString("KEY_NOTIFICATION_SHOW", "")).contains(";" + name + ";");
                // The name is looked up as a whole entry of the ;-joined list.
                if (!repeat) {
                    // record period
                    AppUtil.recordKeyTime(context, sale.getName());
                    // update shown apps cache
                    String shown = context.getSharedPreferences("base_preference",
                            Context.MODE_PRIVATE).getString("KEY_NOTIFICATION_SHOW", "");
                    // max save nearly 72 data
                    String maxKey = ";";
                    int maxSize = 24 * 3;
                    // split drops the trailing empty entry, so "a;b;" gives 2. At 72 or more
                    // entries the text is cut at the start of entry 24, found as a whole entry,
                    // dropping entries 0 to 23: 72 entries become 48, then 49 after appending.
                    String[] maxLengthKeySample = shown.split(maxKey);
                    if (maxLengthKeySample.length >= maxSize) {
                        shown = shown.substring(shown.indexOf(maxKey + maxLengthKeySample[maxSize / 3] + maxKey) + 1);
                    }
                    // The trailing ';' closes every entry on both sides, which the whole-entry
                    // lookup above depends on.
                    shown = shown + sale.getName() + ";";

                    context.getSharedPreferences("base_preference",
                            Context.MODE_PRIVATE).edit().putString("KEY_NOTIFICATION_SHOW", shown).apply();
                    // The first sale that is not a repeat is chosen and the loop stops. If none
                    // qualifies, currentName stays empty and the notification shows blank text.
                    currentName = sale.getName();
                    break;
                }
            }
        }
        remoteViews.setTextViewText(R.id.notification_descript, currentName);


        // Posts to NORMAL_NOTIFICATION_APP_SALE, the IMPORTANCE_LOW channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                NotificationChannelType.NORMAL_NOTIFICATION_APP_SALE.channelId);

        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // Because it is ongoing and not auto-cancelled, a tap does not remove it; a later post
        // under id 3005 replaces it.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSound(null); // 去除系统提示音
        notificationBuilder.setShowWhen(true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setOnlyAlertOnce(true);

        NotificationManager notificationManager=(NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            // Each call uses the same id, so a new post replaces the previous one instead of
            // stacking.
            notificationManager.notify(3005,notificationBuilder.build());
        }
    }

    /**
     * Sums old_price minus now_price over the list and rounds half-up to two decimals. For
     * example, 4.99-1.99 plus 2.49-0.99 sums to about 4.5 and returns 4.5. An empty list returns
     * 0, and a price rise adds a negative amount.
     */
    public static float calculateTotalSavings(List<SaleBean> list) {
        Float sum = 0f;
        for (SaleBean sale : list) {
            sum += Float.parseFloat(sale.getOld_price()) - Float.parseFloat(sale.getNow_price());
        }
        // new BigDecimal takes the exact binary value of the float sum, so rounding works on
        // values such as 4.4999998, which becomes 4.50.
        BigDecimal b = new BigDecimal(sum);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
