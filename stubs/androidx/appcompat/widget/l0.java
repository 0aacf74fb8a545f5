package androidx.appcompat.widget;

import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper of the product's build (no published library holds this name):
 * {@code e(v1, json, k1, v2, k2, v3, k3)} adds three numbers to a JSON object.
 */
public final class l0 {
    private l0() {
    }

    public static void e(long value1, JsonObject json, String key1, long value2, String key2, long value3, String key3) {
        json.addProperty(key1, value1);
        json.addProperty(key2, value2);
        json.addProperty(key3, value3);
    }
}
