/*
 * Relays preference changes to a web bridge as "onKVChange" callbacks, but only for keys
 * registered in the store's savedParams map, whose value names the stored type. That type picks
 * the typed getter, and the result is turned into a string; key and value are both escaped before
 * the callback is sent. Errors are logged, never thrown.
 */
package ad.view.support;

import android.content.SharedPreferences;
import android.util.Log;

public class KvChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final WebBridge bridge;
    public final PrefsStore store;

    public KvChangeListener(final WebBridge bridge, final PrefsStore store) {
        this.bridge = bridge;
        this.store = store;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPrefs, final String key) {

        try {

            // Keys not in savedParams are ignored, so unrelated preference writes send no
            // callback.
            if (store.savedParams.keySet().contains(key)) {
                final String type = store.savedParams.get(key);
                if (type != null) {
                    // -404 is the default reported when a numeric value is missing
                    switch (type) {
                        // Type names must match exactly; any other type string falls through and
                        // sends nothing.
                        case "string":
                            bridge.executeCallback(null, "onKVChange", 0, new String[]{bridge.escape(key), bridge.escape(sharedPrefs.getString(key, ""))});
                            break;
                        case "long":
                            bridge.executeCallback(null, "onKVChange", 0, new String[]{bridge.escape(key), bridge.escape(Long.toString(sharedPrefs.getLong(key, -404)))});
                            break;
                        case "float":
                            bridge.executeCallback(null, "onKVChange", 0, new String[]{bridge.escape(key), bridge.escape(Float.toString(sharedPrefs.getFloat(key, -404)))});
                            break;
                        case "integer":
                            // For example, key "volume" registered as "integer" with 7 stored
                            // sends the escaped pair "volume" and "7".
                            bridge.executeCallback(null, "onKVChange", 0, new String[]{bridge.escape(key), bridge.escape(Integer.toString(sharedPrefs.getInt(key, -404)))});
                            break;
                        case "boolean":
                            bridge.executeCallback(null, "onKVChange", 0, new String[]{bridge.escape(key), bridge.escape(Boolean.toString(sharedPrefs.getBoolean(key, false)))});
                            break;
                    }
                }

            }
        } catch (Exception e) {
            // A ClassCastException from a getter whose type differs from the stored value ends up
            // here and is only logged.
            WebBridge.logger.log(Log.ERROR, new String[]{"Error finding kv change"});
        }


    }
}
