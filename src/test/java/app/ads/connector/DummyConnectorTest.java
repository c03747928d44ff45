/*
 * Checks that DummyConnector, once connected, hands the very AdResponse object preset on it to its
 * listener. The answer may arrive asynchronously, so the test waits for it before comparing
 * identity.
 */
package app.ads.connector;

import static org.junit.Assert.assertSame;

import com.renrafen.appsale.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdResponse;

@RunWith(RobolectricTestRunner.class)
public class DummyConnectorTest {
    @Test
    public void answersItsPresetResponse() throws Exception {
        DummyConnector connector = new DummyConnector();
        connector.response = new AdResponse();
        List<AdResponse> answers = new ArrayList<>();
        connector.setListener(answers::add);

        connector.connect(new URL("https://soma.example/oapi/reqAd.jsp"));
        Phone.waitUntil(() -> !answers.isEmpty());
        assertSame(connector.response, answers.get(0));
    }
}
