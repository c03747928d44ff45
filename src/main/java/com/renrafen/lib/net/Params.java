/*
 * An ordered string map of request parameters, with chainable set calls and encoding into a URL
 * query string.
 */
package com.renrafen.lib.net;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, kept in the order they are set.
 */
public class Params {
    /**
     * LinkedHashMap keeps insertion order, so the query and NetManager's signature list follow the
     * order of the set calls. Setting a key again replaces its value but keeps its first position.
     */
    public final Map<String, String> values = new LinkedHashMap<>();

    public static Params create() {
        return new Params();
    }

    public static Params create(String key, String value) {
        return create().set(key, value);
    }

    public static Params create(Map<String, String> map) {
        Params params = create();
        if (map != null) {
            params.values.putAll(map);
        }
        return params;
    }

    public Params set(String key, String value) {
        values.put(key, value);
        return this;
    }

    /**
     * The url-encoded query, e.g. "a=1&b=x%20y".
     */
    public String toQuery() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A null value is sent as an empty value; for example, a=null gives "a=".
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        // No parameters gives "" rather than null, which NetManager tests with isEmpty.
        return query == null ? "" : query;
    }
}
