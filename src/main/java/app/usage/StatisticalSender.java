/*
 * Sends a statistics event through StatisticalManager. It prefers the overloads that take initFb
 * and falls back to the older ones when the linked library lacks them.
 */
package app.usage;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.Map;

public class StatisticalSender {

    /** 是否使用高版本send */
    public static boolean useExtendedSend = true;

    public static void sendEvent(Context context, boolean initFb, String eventName, Map<String, String> properties) {
        if (useExtendedSend) {
            try {
                if (properties != null) {
                    StatisticalManager.getInstance().sendAllEvent(context, initFb, eventName, properties);
                } else {
                    StatisticalManager.getInstance().sendAllEvent(context, initFb, eventName);
                }
                return;
            } catch (NoSuchMethodError error) {
                useExtendedSend = false;
            }
        }
        if (properties != null) {
            StatisticalManager.getInstance().sendAllEvent(context, eventName, properties);
        } else {
            StatisticalManager.getInstance().sendAllEvent(context, eventName);
        }
    }
}
