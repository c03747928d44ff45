package base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.noti.channel.DownloadsComparator;
import app.noti.channel.EndTimeComparator;
import app.noti.channel.PriceComparator;
import app.noti.channel.RatingComparator;
import app.noti.channel.SaleTimeComparator;
import app.usage.StatisticalSender;

import com.renrafen.appsale.bean.SaleBean;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's helper for events, formatting, sale ordering and small UI chores.
 */
public class Analytics {

    public static void logEvent(Context context, String eventName) {
        logEvent(context, eventName, null);
    }

    public static void logEvent(Context context, String eventName, Map<String, String> params) {
        StatisticalSender.sendEvent(context, false, eventName, params);
    }

    /**
     * Logs where the app was opened from: icon, system_push, force_notification or activity_push.
     */
    public static void logOpenFrom(Context context, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        logEvent(context, "app_open_source", params);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * An interstitial is shown only over a screen that is still alive.
     */
    public static boolean canShowAd(Context context) {
        return context instanceof Activity && isActivityAlive((Activity) context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A rating as one decimal, e.g. "4.25" gives "4.3"; an unparsable rating gives "0.0".
     */
    public static String formatRating(String rating) {
        return String.format(Locale.US, "%.1f", parseRating(rating));
    }

    public static float parseRating(String rating) {
        try {
            return Float.parseFloat(rating);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    /**
     * Time left as "HH:mm:ss", with the days in front when there are any, e.g. "2d 03:04:05".
     */
    public static String formatCountDown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }

    /**
     * Orders the sales in place by the sort the user chose (key_sort): 0 newest, 1 downloads,
     * 2 price, 3 rating, 4 expiration.
     */
    public static void sort(List<SaleBean> sales) {
        Comparator<SaleBean> comparator;
        switch (prefs().getInt("key_sort", 0)) {
            case 1:
                comparator = new DownloadsComparator();
                break;
            case 2:
                comparator = new PriceComparator();
                break;
            case 3:
                comparator = new RatingComparator();
                break;
            case 4:
                comparator = new EndTimeComparator();
                break;
            default:
                comparator = new SaleTimeComparator();
                break;
        }
        Collections.sort(sales, comparator);
    }

    /**
     * A sorted copy holding only the kind the user filtered for (key_filter): 0 all, 1 apps,
     * 2 games.
     */
    public static List<SaleBean> sorted(List<SaleBean> sales) {
        int filter = prefs().getInt("key_filter", 0);
        List<SaleBean> result = new ArrayList<>();
        for (SaleBean sale : sales) {
            if (filter == 0 || (filter == 1 ? "app" : "game").equals(sale.getCategory_type())) {
                result.add(sale);
            }
        }
        sort(result);
        return result;
    }

    /**
     * The MD5 of the text as 32 lowercase hex digits.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs() {
        return com.renrafen.appsale.MyApplication.appContext.getSharedPreferences("base_preference", Context.MODE_PRIVATE);
    }
}
