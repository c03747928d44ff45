package ad.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The SDK's ads tell their listeners and build their views on the main thread.
 */
public class ThreadUtils {
    public static final Executor MAIN_EXECUTOR = new Handler(Looper.getMainLooper())::post;
}
