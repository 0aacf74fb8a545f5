/*
 * Stand-in for an obfuscated helper (androidx.core.a) that no library holds: h(message, value, tag)
 * logs the message followed by the value under the tag; i(builder, value, tag) likewise;
 * a(k1, v1, k2, v2) makes a JSON object of two string properties.
 */
package androidx.core;

import android.util.Log;

import com.google.gson.JsonObject;

public class a {
    public static void h(String message, boolean value, String tag) {
        Log.i(tag, message + value);
    }

    public static JsonObject a(String key1, String value1, String key2, String value2) {
        JsonObject object = new JsonObject();
        object.addProperty(key1, value1);
        object.addProperty(key2, value2);
        return object;
    }

    /** Logs the message begun in the builder followed by the value under the tag. */
    public static void i(StringBuilder message, int value, String tag) {
        Log.i(tag, message.append(value).toString());
    }

    /** A builder begun with the character. */
    public static StringBuilder f(char first) {
        return new StringBuilder().append(first);
    }
}
