package app.common.text.util;

import android.os.Bundle;

/**
 * Small string and Bundle helpers.
 */
public class BundleHelper {

    /**
     * Appends item and its suffix to base, e.g. ("a;", "b", ";") gives "a;b;".
     */
    public static String concatWithSuffix(String base, String item, String suffix) {
        return base + item + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * A StringBuilder that starts with text, for appending more to it.
     */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /**
     * A Bundle holding one string, e.g. ("npa", "1").
     */
    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
