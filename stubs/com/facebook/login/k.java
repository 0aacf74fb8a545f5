package com.facebook.login;

import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper of the product's build (no published library holds this name):
 * {@code c(v1, json, k1, v2, k2)} adds two numbers to a JSON object.
 */
public final class k {
    private k() {
    }

    public static void c(long value1, JsonObject json, String key1, long value2, String key2) {
        json.addProperty(key1, value1);
        json.addProperty(key2, value2);
    }
}
