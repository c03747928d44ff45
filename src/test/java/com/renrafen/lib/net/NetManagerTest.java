/*
 * Puts a relay between the app and the sale server to check how the app treats an answer that
 * changed on the way. The relay passes each request on to the sale server and flips one byte in
 * the middle of the answer. The home screen then shows its empty state with no sales. The sale
 * server still sees the request.
 */
package com.renrafen.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renrafen.appsale.Phone;
import com.renrafen.appsale.R;
import com.renrafen.appsale.ui.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import stubserver.SaleServer;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {

    @Test
    public void aSaleAnswerAlteredOnTheWayFailsIntoTheEmptyState() throws Exception {
        SaleServer server = new SaleServer();
        // passes the signed request on to the sale server and alters one character of its answer
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", exchange -> {
            byte[] body;
            try (InputStream in = new URL(server.baseUrl() + exchange.getRequestURI()).openStream()) {
                body = in.readAllBytes();
            }
            int middle = body.length / 2;
            // '0' becomes '1' and any other byte becomes '0', so the middle byte always changes.
            body[middle] = (byte) (body[middle] == '0' ? '1' : '0');
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        relay.start();
        // The app's sale host now reaches the relay instead of the sale server.
        Phone.route("api.example", "http://127.0.0.1:" + relay.getAddress().getPort());

        ActivityController<MainActivity> controller = Phone.launch();
        MainActivity activity = controller.get();
        Phone.acceptPrivacy();
        View noData = activity.findViewById(R.id.home_no_data);
        Phone.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertTrue(activity.saleList.isEmpty());
        // Exactly one request reached the sale server, although the app showed no data.
        assertEquals(1, server.requests.size());
        controller.pause().stop().destroy();
        relay.stop(0);
        server.stop();
    }
}
