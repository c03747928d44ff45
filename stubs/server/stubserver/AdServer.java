package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the ad server (https://adx.adnetwork.example/ad.php), which can't be reached
 * here. It runs on 127.0.0.1 and answers GET /ad.php with {"code":1,"message":"ok","data":{...}},
 * the ad that stubs/data/ads.json holds for the request's ad_placement_id ({"code":0,...} for
 * another placement); its URLs starting with "/" become URLs of this server, which serves the
 * pictures in stubs/data/ads under /ads/ and takes the clicks at /click.php. failNextRequest makes
 * the next /ad.php answer an HTTP 500.
 */
public class AdServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private volatile boolean failNext;

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.php", this::ad);
        server.createContext("/click.php", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            SaleServer.send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/ads/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            File picture = new File(SaleServer.DATA, exchange.getRequestURI().getPath().substring(1));
            SaleServer.send(exchange, picture.isFile() ? 200 : 404,
                    picture.isFile() ? Files.readAllBytes(picture.toPath()) : new byte[0]);
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void failNextRequest() {
        failNext = true;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The number of requests whose path and query start with prefix, e.g. "/click.php".
     */
    public long count(String prefix) {
        return requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    private void ad(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestURI().toString());
        if (failNext) {
            failNext = false;
            SaleServer.send(exchange, 500, "server error".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String placement = "";
        for (String pair : uri == null ? new String[0] : uri.split("&")) {
            if (pair.startsWith("ad_placement_id=")) {
                placement = URLDecoder.decode(pair.substring(16), StandardCharsets.UTF_8);
            }
        }
        JsonObject ads = new Gson().fromJson(Files.readString(new File(SaleServer.DATA, "ads.json").toPath()),
                JsonObject.class);
        JsonObject answer = new JsonObject();
        if (ads.has(placement)) {
            JsonObject ad = ads.getAsJsonObject(placement);
            for (Map.Entry<String, JsonElement> field : ad.entrySet()) {
                if (field.getValue().getAsString().startsWith("/")) {
                    ad.addProperty(field.getKey(), baseUrl() + field.getValue().getAsString());
                }
            }
            answer.addProperty("code", 1);
            answer.addProperty("message", "ok");
            answer.add("data", ad);
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("message", "no ad for placement " + placement);
        }
        SaleServer.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
