/*
 * Starts a web bridge once its web view is ready: it marks the bridge started, sends the log
 * level, calls start with the config key, then notifies the ready listener.
 */
package ad.view.support;

import android.webkit.ValueCallback;

public class WebViewStartCallback implements ValueCallback {

    public final WebBridge bridge;

    public WebViewStartCallback(WebBridge bridge) {
        this.bridge = bridge;

    }

    @Override
    public void onReceiveValue(Object ret) {
        // The received value must be an AdWebView, or this cast throws ClassCastException.
        AdWebView webview = (AdWebView) ret;

        bridge.started.set(true);

        bridge.callFunction("setLogLevel", new String[] { bridge.quote(Logger.getLevel()) });
        bridge.callFunction("start", "''", bridge.quote(bridge.config.key));
        bridge.readyListener.onReady(bridge);
    }
}
