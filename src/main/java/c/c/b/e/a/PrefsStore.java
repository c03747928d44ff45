/*
 * Base for stores backed by one SharedPreferences file whose name and mode subclasses supply.
 */
package c.c.b.e.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Prefs数据的存储
 */
public abstract class PrefsStore {

    public SharedPreferences prefs = null;

    public abstract int getMode (Context context);
    public abstract String getPrefsName(Context context);

    public PrefsStore(Context c) {
        // Overrides run here before subclass fields are set, so they must not use them.
        prefs = c.getSharedPreferences(getPrefsName(c), getMode(c));
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
