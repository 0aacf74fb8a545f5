package androidx.appcompat.view.menu;

import android.os.Bundle;

/**
 * Stand-in for an obfuscated helper beside appcompat (no class of this name in the library):
 * {@code d(bundle, key, builder, suffix)} appends the bundle's int under the key and the suffix, and
 * answers the text.
 */
public final class c {
    public static String d(Bundle bundle, String key, StringBuilder builder, String suffix) {
        builder.append(bundle.getInt(key));
        builder.append(suffix);
        return builder.toString();
    }
}
