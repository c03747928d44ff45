/*
 * Runs each request on a worker thread. It builds the parameters, signing or encrypting them as
 * the flags ask, rewrites the host through the net.hosts system property and sends the request
 * with HttpURLConnection. A RESPONSE_V2 reply is decrypted, and the outcome is posted to the main
 * thread. Code 200 goes to onSuccess and any other code to onFailed, and onComplete follows either
 * one. With a null callback the request still runs, but nothing is delivered.
 */
package com.renrafen.lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renrafen.lib.security.NET;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes HTTP requests on a worker thread and calls back on the main thread. A request made with
 * SecurityController flags is signed and encrypted with NET, under NET's default app id.
 */
public class NetManager {
    /**
     * Setting: comma-separated host=base pairs that send a server's requests to another base URL,
     * e.g. api.example=http://127.0.0.1:8080 on a machine that runs the server locally.
     */
    public static final String HOSTS_PROPERTY = "net.hosts";

    private static final NetManager INSTANCE = new NetManager();

    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones, with no cap
     * on how many run at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so the callbacks run on the UI thread and may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface FastCallback<T> {
        void onSuccess(Context context, T result);

        void onFailed(Context context, int code, String msg);

        void onComplete(Context context);
    }

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public void fastRequestStringAsync(Context context, String url, Method method, Map<String, String> headers,
                                       Params params, FastCallback<String> callback) {
        // A plain request: security 0 sends the params unchanged and leaves the reply body
        // undecrypted.
        fastRequestStringAsync(context, url, method, headers, params, 0, callback);
    }

    public void fastRequestStringAsync(final Context context, final String url, final Method method,
                                       final Map<String, String> headers, final Params params, final int security,
                                       final FastCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The code stays -1 when the connection throws before any status arrives, so
                // onFailed then gets -1 with the exception's message.
                int code = -1;
                String body;
                try {
                    // A null params becomes an empty set, to which secure may still add a data or
                    // signature parameter.
                    String query = secure(params == null ? Params.create() : params, security).toQuery();
                    String target = redirect(url);
                    if (!query.isEmpty()) {
                        target += (target.contains("?") ? "&" : "?") + query;
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod(method.name());
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    code = connection.getResponseCode();
                    // Statuses of 400 and above are read from the error stream, which can be null;
                    // the body is then "".
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : read(in);
                    connection.disconnect();
                    // Only a 200 reply made with RESPONSE_V2 is decrypted. A null result from
                    // NET.decrypt turns the reply into a failure with code -1.
                    if (code == HttpURLConnection.HTTP_OK && (security & SecurityController.RESPONSE_V2) != 0) {
                        body = NET.decrypt(body, NET.DECRYPT_V2);
                        if (body == null) {
                            code = -1;
                            body = "response failed to decrypt";
                        }
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null" instead of
                    // throwing.
                    body = String.valueOf(e.getMessage());
                }
                deliver(context, callback, code, body);
            }
        });
    }

    /**
     * The parameters as sent for the SecurityController flags: REQUEST_V2 sends them as one encrypted
     * parameter data, SIGN_V2 adds the signature of the (plain) parameters.
     */
    private static Params secure(Params params, int security) {
        Params sent = params;
        if ((security & SecurityController.REQUEST_V2) != 0) {
            // REQUEST_V2 replaces all parameters with a single one, data, which holds the
            // encrypted query of the plain params.
            sent = Params.create("data", NET.encrypt(params.toQuery(), NET.ENCRYPT_V2));
        }
        if ((security & SecurityController.SIGN_V2) != 0) {
            // The signature is always computed over the original plain params, flattened as key,
            // value, key, value. For example, {a=1, b=2} becomes [a, 1, b, 2], even when only data
            // is sent.
            String[] pairs = new String[params.values.size() * 2];
            int i = 0;
            for (Map.Entry<String, String> entry : params.values.entrySet()) {
                pairs[i++] = entry.getKey();
                pairs[i++] = entry.getValue();
            }
            String[] sign = NET.getSign(pairs, NET.SIGN_V2);
            // The signature's name and value from sign[0] and sign[1] are added to a copy of
            // sent's map, so the caller's params object is not changed.
            sent = Params.create(sent.values).set(sign[0], sign[1]);
        }
        return sent;
    }

    private void deliver(final Context context, final FastCallback<String> callback, final int code, final String body) {
        if (callback == null) {
            return;
        }
        // Posting runs the callbacks on the main thread, in the order onSuccess or onFailed, then
        // onComplete.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(context, body);
                } else {
                    callback.onFailed(context, code, body);
                }
                callback.onComplete(context);
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Collects the bytes in 8 KB chunks and decodes them as UTF-8 only once at the end, so a
        // multibyte character split across two chunks stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Applies the net.hosts setting to a URL; other URLs are returned unchanged.
     */
    public static String redirect(String url) {
        String hostStart = url.substring(url.indexOf("//") + 2);
        int pathStart = hostStart.indexOf('/');
        String host = pathStart < 0 ? hostStart : hostStart.substring(0, pathStart);
        // An unset property gives a single empty pair, which matches nothing. Pairs without "=",
        // or that start with "=", are skipped.
        for (String pair : System.getProperty(HOSTS_PROPERTY, "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(host)) {
                return pair.substring(eq + 1).trim() + (pathStart < 0 ? "" : hostStart.substring(pathStart));
            }
        }
        return url;
    }
}
