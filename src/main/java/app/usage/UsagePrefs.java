/*
 * Base class that opens one private preferences file and gives subclasses access to it through
 * prefs.
 */
package app.usage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储基类
 */
public abstract class UsagePrefs {

    public SharedPreferences prefs = null;

    public UsagePrefs(Context context){
        prefs = context.getSharedPreferences("__toollib_appuse", Context.MODE_PRIVATE);
    }
}
