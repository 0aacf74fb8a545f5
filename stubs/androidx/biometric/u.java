package androidx.biometric;

import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper of the product's build (an R8-merged name that no published library holds):
 * {@code b(k1, v1, k2, v2)} makes a JSON object with two texts; {@code g(v1, json, k1, k2, v2)} adds a number and
 * a text to one.
 */
public final class u {
    private u() {
    }

    public static JsonObject b(String key1, String value1, String key2, String value2) {
        JsonObject json = new JsonObject();
        json.addProperty(key1, value1);
        json.addProperty(key2, value2);
        return json;
    }

    public static void g(long value1, JsonObject json, String key1, String key2, String value2) {
        json.addProperty(key1, value1);
        json.addProperty(key2, value2);
    }
}
