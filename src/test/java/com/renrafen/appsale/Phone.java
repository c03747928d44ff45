package com.renrafen.appsale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.renrafen.appsale.ui.main.MainActivity;
import com.renrafen.lib.net.NetManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * What a phone does for the tests: points the app's servers at the replacements, launches the app,
 * lets time pass and taps what a user taps.
 */
public final class Phone {
    private Phone() {
    }

    /**
     * The net.hosts setting that sends a server's host to a replacement on this machine.
     */
    public static void route(String host, String baseUrl) {
        String hosts = System.getProperty(NetManager.HOSTS_PROPERTY, "").replaceAll("(^|,)" + host.replace(".", "\\.") + "=[^,]*", "");
        System.setProperty(NetManager.HOSTS_PROPERTY, (hosts.isEmpty() ? "" : hosts + ",") + host + "=" + baseUrl);
    }

    public static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds, while worker threads (network) go on.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The privacy dialog is posted 100 ms after the start; the user agrees.
     */
    public static void acceptPrivacy() {
        idle(Duration.ofMillis(150));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The minute tick of a phone whose clock reads hour:minute: the default time zone is set so that
     * the real time reads so there (TimeZone.setDefault(null) puts it back), then ACTION_TIME_TICK
     * is sent.
     */
    public static void minuteTick(int hour, int minute) {
        int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
        int offset = Math.floorMod(hour * 60 + minute - utcMinute, 1440);
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "phone"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The interstitial on screen (the ad SDK's full-screen activity): the user looks at it and
     * closes it. Returns the ad's activity.
     */
    public static Activity closeAd() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no ad on screen");
        }
        ActivityController<? extends Activity> ad = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ad.get().findViewById(android.R.id.closeButton).performClick();
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return ad.get();
    }
}
