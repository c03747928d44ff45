/*
 * Receives the system's once-a-minute time tick and starts a background scan of the ticker tasks;
 * register installs the receiver once.
 */
package c.c.b.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 系统时间每一分钟发出一次时间通知
 */
public class TimeTickReceiver extends BroadcastReceiver {

    public static boolean registered;

    @Override
    public void onReceive(Context context, Intent intent) {

        TickerManager manager = TickerManager.getInstance();
        // The scan runs off the main thread, where onReceive is called.
        new Thread(new TickTask(manager)).start();
    }

    public static void register(final Context context) {
        if (registered) {
            return;
        }

        synchronized (TimeTickReceiver.class) {
            if (registered) {
                return;
            }
            try {
                IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
                TimeTickReceiver receiver = new TimeTickReceiver();
                context.registerReceiver(receiver, timeFilter);
                // Set only after registration succeeds, so a failed attempt is retried by the next
                // call.
                registered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
