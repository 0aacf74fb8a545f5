package androidx.coordinatorlayout.widget;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper of the product's build (an R8-merged name that no published library holds):
 * {@code a(key, element)} makes a JSON object holding the element under the key.
 */
public final class a {
    private a() {
    }

    public static JsonObject a(String key, JsonElement element) {
        JsonObject json = new JsonObject();
        json.add(key, element);
        return json;
    }
}
