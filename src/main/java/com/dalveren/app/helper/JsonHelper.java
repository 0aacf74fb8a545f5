package com.dalveren.app.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Small steps of building tracking JSON.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** Puts index under key in target, then adds element to array. */
    public static void addIndexToArray(int index, JsonObject target, String key, JsonArray array, JsonElement element) {
        target.addProperty(key, index);
        array.add(element);
    }
}
