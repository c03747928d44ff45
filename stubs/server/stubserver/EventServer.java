package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the events server (https://events-api.example/e.php), which can't be reached
 * here. It runs on 127.0.0.1, takes each event as a GET /e.php with the event's fields in the
 * query, answers {"code":1} and keeps the fields of every event it received, in order.
 */
public class EventServer {
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public EventServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/e.php", this::event);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The received events of that name.
     */
    public List<Map<String, String>> named(String eventName) {
        List<Map<String, String>> found = new CopyOnWriteArrayList<>();
        for (Map<String, String> event : events) {
            if (eventName.equals(event.get("event_name"))) {
                found.add(event);
            }
        }
        return found;
    }

    private void event(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        events.add(fields);
        SaleServer.send(exchange, 200, "{\"code\":1}".getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
