package androidx.coordinatorlayout.widget;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for an obfuscated helper class that no published library holds ({@code androidx.coordinatorlayout.widget.a}):
 * a JSON object with one property.
 */
public final class a {
    private a() {
    }

    public static JsonObject a(String name, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(name, value);
        return json;
    }
}
