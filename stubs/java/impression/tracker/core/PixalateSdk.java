// A stand-in for the Pixalate impression SDK, which can't be had here: SendTask sends the beacon
// URL as a plain GET through the app's NetManager (so the net.hosts setting applies).
package impression.tracker.core;

import android.util.Log;

import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;

public class PixalateSdk {
    public enum LogLevel {
        DEBUG, NONE
    }

    public static LogLevel logLevel = LogLevel.NONE;

    public static class SendTask {
        public void execute(String url) {
            if (logLevel == LogLevel.DEBUG) {
                Log.d("PixalateSdk", "send " + url);
            }
            NetManager.getInstance().fastRequestStringAsync(null, url, Method.GET, null, null, null);
        }
    }
}
