package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrafen.lib.security.NET;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * Replacement of the sale server (https://api.example/sale.php), which can't be reached here. It
 * runs on 127.0.0.1 and answers GET /sale.php with {"code":1,"data":[...]} built from
 * stubs/data/sales.json, and serves the icons in stubs/data/icons under /icons/. In the data file
 * s_t and e_t are hours from the moment of the request (e_t "0" means no end) and icon is a file
 * name; the answer carries them as epoch milliseconds and icon URLs of this server. Like the app
 * (NetManager's SIGN_V2 | REQUEST_V2 | RESPONSE_V2) it speaks through NET for the daily sale app id:
 * the request is ?data=&lt;encrypted parameters&gt;&amp;sign=&lt;signature of the parameters&gt;, one
 * that doesn't decrypt or whose signature doesn't match is refused with 403, and the answer is
 * encrypted.
 */
public class SaleServer {
    public static final File DATA = new File("stubs/data");

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public SaleServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sale.php", this::sales);
        server.createContext("/icons/", exchange -> {
            File icon = new File(DATA, exchange.getRequestURI().getPath().substring(1));
            send(exchange, icon.isFile() ? 200 : 404, icon.isFile() ? Files.readAllBytes(icon.toPath()) : new byte[0]);
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void sales(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        Map<String, String> sent = parse(exchange.getRequestURI().getRawQuery());
        String query = NET.decrypt(sent.get("data"), NET.DECRYPT_V2, NET.AppId.DAILY_SALE);
        String[] pairs = query == null ? null : parse(query).entrySet().stream()
                .flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray(String[]::new);
        if (pairs == null || !NET.getSign(pairs, NET.SIGN_V2, NET.AppId.DAILY_SALE)[1].equals(sent.get("sign"))) {
            send(exchange, 403, "bad signature".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long now = System.currentTimeMillis();
        JsonArray data = new Gson().fromJson(Files.readString(new File(DATA, "sales.json").toPath()), JsonArray.class);
        for (JsonElement element : data) {
            JsonObject sale = element.getAsJsonObject();
            sale.addProperty("icon", baseUrl() + "/icons/" + sale.get("icon").getAsString());
            sale.addProperty("s_t", String.valueOf(now + hours(sale.get("s_t"))));
            long end = hours(sale.get("e_t"));
            sale.addProperty("e_t", String.valueOf(end == 0 ? 0 : now + end));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("data", data);
        send(exchange, 200, NET.encrypt(answer.toString(), NET.ENCRYPT_V2, NET.AppId.DAILY_SALE).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static long hours(JsonElement value) {
        return Long.parseLong(value.getAsString()) * 3600_000L;
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
