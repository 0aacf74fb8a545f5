package androidx.appcompat.view.menu;

import android.os.Bundle;
import android.util.Log;

import com.dalveren.leego.render.common.ExpRT;

/**
 * Stand-in for an obfuscated helper beside appcompat (no class of this name in the library):
 * {@code d(bundle, key, builder, suffix)} appends the bundle's int under the key and the suffix, and
 * answers the text; {@code k(m1, v1, m2, v2, tag)} logs the two messages with their values under the tag;
 * {@code l(builder, v, tag)} logs the message with its value under the tag;
 * {@code h(data, k1, k2, text)} is true when data.k1.k2 is the text (the ahead-of-time templates).
 */
public final class c {
    public static String d(Bundle bundle, String key, StringBuilder builder, String suffix) {
        builder.append(bundle.getInt(key));
        builder.append(suffix);
        return builder.toString();
    }

    public static void l(StringBuilder message, int value, String tag) {
        Log.i(tag, message.append(value).toString());
    }

    public static void k(String message1, int value1, String message2, int value2, String tag) {
        Log.i(tag, message1 + value1 + message2 + value2);
    }


    public static boolean h(Object data, String key1, String key2, String text) {
        Object value = ExpRT.create(data).read(key1).read(key2).value();
        return value != null && text.equals(String.valueOf(value));
    }
}
