package androidx.appcompat.view.menu;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for an obfuscated helper beside appcompat (no class of this name in the library):
 * {@code d(bundle, key, builder, suffix)} appends the bundle's int under the key and the suffix, and
 * answers the text; {@code k(m1, v1, m2, v2, tag)} logs the two messages with their values under the tag.
 */
public final class c {
    public static String d(Bundle bundle, String key, StringBuilder builder, String suffix) {
        builder.append(bundle.getInt(key));
        builder.append(suffix);
        return builder.toString();
    }

    public static void k(String message1, int value1, String message2, int value2, String tag) {
        Log.i(tag, message1 + value1 + message2 + value2);
    }
}
