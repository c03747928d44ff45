package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the tracker and pixel hosts that ads name (a VAST ad's trackers, a bid's pixels,
 * the Pixalate impression beacon https://adrta.com/i?), which can't be reached here. It runs on 127.0.0.1, answers every GET with 200 and no body, and
 * logs each request's path and query.
 */
public class TrackerServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TrackerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            SaleServer.send(exchange, 200, new byte[0]);
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
