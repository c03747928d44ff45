/*
 * Sends an ad's click URL as an asynchronous GET through NetManager, using one shared instance
 * that is built on first use.
 */
package ad.util;

import android.content.Context;
import android.text.TextUtils;

import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;

/**
 * Tracks an ad click by sending its click URL to the ad server.
 */
public class ClickTracker {
    private static ClickTracker instance;
    private final Context context;

    private ClickTracker(Context context) {
        this.context = context;
    }

    public static synchronized ClickTracker get(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, narrowed to the application context so the
            // shared instance does not keep an Activity alive.
            instance = new ClickTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void trackClick(String url) {
        // A null or empty URL sends nothing.
        if (!TextUtils.isEmpty(url)) {
            NetManager.getInstance().fastRequestStringAsync(context, url, Method.GET, null, null, null);
        }
    }
}
