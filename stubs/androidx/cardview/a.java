package androidx.cardview;

import java.util.Map;

/** Stand-in for an obfuscated collection helper: y() tells whether a map is null or empty. */
public class a {
    public static boolean y(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
