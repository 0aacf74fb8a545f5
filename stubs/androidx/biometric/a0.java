package androidx.biometric;

import com.dalveren.leego.render.common.IPropertyCollection;
import com.dalveren.leego.render.common.IPropertyCollectionFactory;

/**
 * Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds):
 * {@code a(factory, k1, v1, k2, v2)} makes a property collection holding the two values; {@code d(a, b)} starts a
 * text with the two strings; {@code f(json, k1, v1, v2, k2)} adds a text and a number to a JSON object.
 */
public final class a0 {
    public static IPropertyCollection a(IPropertyCollectionFactory factory, int key1, Object value1, int key2, Object value2) {
        IPropertyCollection collection = factory.createPropCollection();
        collection.put(key1, value1);
        collection.put(key2, value2);
        return collection;
    }

    public static StringBuilder d(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static void f(com.google.gson.JsonObject json, String key1, String value1, int value2, String key2) {
        json.addProperty(key1, value1);
        json.addProperty(key2, value2);
    }

    /** Logs the message with a value appended, under the tag. */
    public static void i(StringBuilder message, String value, String tag) {
        android.util.Log.d(tag, message.append(value).toString());
    }
}
