package app.ads;

import android.util.Log;

/**
 * Stand-in for the Smaato SOMA SDK's guarded action, which can't be had here: execute() runs
 * call() on the calling thread and keeps any exception it throws from reaching the caller.
 */
public abstract class AsyncAction {
    public abstract Object call() throws Exception;

    public Object execute() {
        try {
            return call();
        } catch (Exception e) {
            Log.w("SOMA", "action failed", e);
            return null;
        }
    }
}
