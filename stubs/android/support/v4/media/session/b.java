package android.support.v4.media.session;

import com.facebook.react.common.MapBuilder;

import java.util.Map;

/**
 * Stand-in for an obfuscated helper (no published library holds android.support.v4.media.session.b).
 */
public final class b {
    private b() {}

    /** Adds {@code key -> {name: value}} to the builder and builds it. */
    public static Map<String, Object> e(String name, String value, MapBuilder.Builder<String, Object> builder, String key) {
        return builder.put(key, MapBuilder.of(name, value)).build();
    }

    /** A message of a text, a flag and a text, to append more to. */
    public static StringBuilder c(String first, boolean flag, String second) {
        return new StringBuilder(first).append(flag).append(second);
    }
}
