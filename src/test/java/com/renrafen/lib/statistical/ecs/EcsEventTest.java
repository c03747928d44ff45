/*
 * Sends the app's analytics events to a local event server and reads back the parameters of each
 * event by name. The first test accepts the privacy dialog and checks an open event's fields,
 * including an id that is recomputed here. The second test refuses data collection in that dialog,
 * logs a purchase, and checks which events arrive.
 */
package com.renrafen.lib.statistical.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;
import com.renrafen.appsale.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Currency;
import java.util.Map;

import stubserver.EventServer;
import stubserver.SaleServer;

@RunWith(RobolectricTestRunner.class)
public class EcsEventTest {
    private SaleServer saleServer;
    private EventServer eventServer;

    @Before
    public void startServers() throws Exception {
        saleServer = new SaleServer();
        eventServer = new EventServer();
        Phone.route("api.example", saleServer.baseUrl());
        Phone.route("events-api.example", eventServer.baseUrl());
    }

    @After
    public void stopServers() {
        saleServer.stop();
        eventServer.stop();
    }

    @Test
    public void theAppsEventsReachTheEventsServerWithTheirParams() throws Exception {
        MainActivity activity = Phone.launch().get();
        Phone.acceptPrivacy();
        // Both events have to arrive, since the assertions below read from each.
        Phone.waitUntil(() -> !eventServer.named("app_open_source").isEmpty() && !eventServer.named("app_first_open").isEmpty());

        Map<String, String> open = eventServer.named("app_open_source").get(0);
        assertEquals("source>icon", open.get("param"));
        assertFalse(open.get("uid").isEmpty());
        // The id is the MD5 of the event name, t, uid and package name, written as 32 lower-case
        // hex digits; %032x keeps any leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                ("app_open_source" + open.get("t") + open.get("uid") + activity.getPackageName()).getBytes())));
        assertEquals(md5, open.get("id"));
        // Eight digits, a space, then hours, minutes and seconds.
        assertTrue(open.get("local_time").matches("\\d{8} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("0", open.get("is_resend"));
        // the Firebase app instance id arrives on the main thread and goes with the later events
        assertFalse(eventServer.named("app_first_open").get(0).get("firebase_instance_id").isEmpty());
    }

    @Test
    public void withDataCollectionRefusedOnlyNonSensitiveEventsAreSent() {
        MainActivity activity = Phone.launch().get();
        // Gives the privacy dialog time to show before it is read.
        Phone.idle(Duration.ofMillis(150));
        Dialog privacy = ShadowDialog.getLatestDialog();
        ((CheckBox) privacy.findViewById(R.id.privacy_data_collection)).setChecked(false);
        privacy.findViewById(R.id.privacy_action).performClick();

        // A 1.5 USD purchase, sent with false as its second argument.
        EcsEvent.getInstance().logPurchase(activity, false, new BigDecimal("1.5"), Currency.getInstance("USD"));
        Phone.waitUntil(() -> !eventServer.named("ltv_event").isEmpty());
        assertEquals("ltv_value>1.5", eventServer.named("ltv_event").get(0).get("param"));
        // By the time the purchase event arrived, no first-open event had been sent.
        assertTrue(eventServer.named("app_first_open").isEmpty());
    }
}
