/*
 * Runnable that, when run, logs a debug entry saying the ad was not filled in time and finishes
 * the VAST activity.
 */
package app.ads.vast;

import com.smaato.soma.video.VASTAdActivity;

import app.ads.logging.AdLog;
import app.ads.logging.AdLogEntry;
import app.ads.logging.LogLevel;

public class TimeoutRunnable implements Runnable
{

    public final VASTAdActivity activity;

    public TimeoutRunnable(VASTAdActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run ( )
    {
        AdLog.log(new AdLogEntry("VASTAdActivity", "VASTAdActivitytimed out to fill Ad.", 1, LogLevel.DEBUG));

        activity.finish();
    }
}
