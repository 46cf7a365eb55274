package io.smooch.core.b.a_2;

import com.google.gson.Gson;

/**
 * Reads JSON into the given type, with Gson.
 */
public class b {
    private final Gson gson = new Gson();

    /**
     * Gson returns null when json is null or empty, and throws on malformed json.
     */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
