package androidx.core;

import android.util.Log;

import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper (androidx.core.c) that no library holds: h(message, value, tag)
 * logs the message followed by the value under the tag; d(value, suffix) writes the number followed by
 * the suffix; a(key, value) makes a JSON object holding the one text value.
 */
public final class c {
    private c() {
    }

    public static JsonObject a(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    public static String d(int value, String suffix) {
        return value + suffix;
    }

    public static void h(String message, String value, String tag) {
        Log.i(tag, message + value);
    }
}
