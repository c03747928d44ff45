package ad.view.support;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the AppMonet bidder's bridge to its script, which can't be had here: it calls the
 * script's functions in the helper web view.
 */
public class WebBridge {
    public static final Logger logger = new Logger("WebBridge");

    public final WebView webView;
    public final BridgeConfig config;
    public final ReadyListener readyListener;
    public final AtomicBoolean started = new AtomicBoolean(false);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WebBridge(WebView webView, BridgeConfig config, ReadyListener readyListener) {
        this.webView = webView;
        this.config = config;
        this.readyListener = readyListener;
    }

    /**
     * Calls the script's function with the given JS arguments after delayMs; the result goes to
     * callback.
     */
    public void executeCallback(final ValueCallback<String> callback, String function, int delayMs, String... args) {
        final String script = function + "(" + String.join(",", args) + ")";
        handler.postDelayed(() -> webView.evaluateJavascript(script, callback), delayMs);
    }

    public void callFunction(String function, String... args) {
        executeCallback(null, function, 0, args);
    }

    /**
     * The text as a JS string literal.
     */
    public String quote(String text) {
        return JSONObject.quote(text);
    }

    public String escape(String text) {
        return quote(text);
    }
}
