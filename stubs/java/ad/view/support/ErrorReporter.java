package ad.view.support;

import android.util.Log;

import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;

/**
 * Stand-in for the AppMonet bidder's error and pixel reporter, which can't be had here: errors are
 * logged; a pixel is a GET of its URL through the app's NetManager.
 */
public class ErrorReporter {
    public static void report(Exception e, String where) {
        Log.e("ErrorReporter", where, e);
    }

    public static void send(String url) {
        NetManager.getInstance().fastRequestStringAsync(null, url, Method.GET, null, null, null);
    }
}
