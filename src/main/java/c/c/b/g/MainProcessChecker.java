/*
 * Tells whether the calling process is the app's main process by finding its own pid among running
 * processes and checking that process name for a colon.
 */
package c.c.b.g;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public class MainProcessChecker {

    private static final Pattern PROCESS_REGEX = Pattern.compile("[^:]+:([^:]+)");

    /**
     * 判断当前进程是否为主进程
     *
     * @param app Context
     * @return 是否主进程
     */
    public static boolean isMainProcess(Context app) {
        String processName = null;
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Can return null or an empty list, both of which leave the name null.
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                if (processInfos != null && processInfos.size() != 0) {
                    processName = "";
                    for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                        if (processInfo.pid == myPid) {
                            processName = processInfo.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Secondary processes are named like "pkg:remote" and give false; a name of "pkg", or no
        // name found at all because of an error or missing entry, gives true.
        return TextUtils.isEmpty(processName) || !processName.contains(":");
    }
}
