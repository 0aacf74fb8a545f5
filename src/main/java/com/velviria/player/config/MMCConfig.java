/*
 * Holds a version number with a key-to-value map and renders both as one brace-delimited line of
 * text. The constructor keeps the given map itself rather than a copy, so changes made through
 * getMap or the caller's reference show up in later toString output.
 */
package com.velviria.player.config;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class MMCConfig {
    public static final String TAG = "MMCConfig";

    private final int version;
    private final HashMap<String, Object> map;

    public MMCConfig(int version, HashMap<String, Object> map) {
        this.version = version;
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Arrays are written recursively as bracketed, comma-separated lists, strings are quoted, and
     * anything else, null included, uses the builder's default append; e.g. new Object[]{"a", 1}
     * becomes ["a", 1].
     */
    private static void appendValue(StringBuilder builder, Object value) {
        if (value instanceof Object[]) {
            Object[] objs = (Object[]) value;
            builder.append('[');
            for (int j = 0; j < objs.length; j++) {
                if (j != 0) {
                    builder.append(", ");
                }
                appendValue(builder, objs[j]);
            }
            builder.append(']');
        } else if (value instanceof String) {
            builder.append('\"');
            builder.append(value);
            builder.append('\"');
        } else {
            builder.append(value);
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Entries follow HashMap iteration order, which is unspecified; version 3 with the single
        // entry k="v" gives { version: 3, k: "v" }.
        StringBuilder builder = new StringBuilder();
        builder.append("{ version: ");
        builder.append(version);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            builder.append(", ");
            builder.append(entry.getKey());
            builder.append(": ");
            appendValue(builder, entry.getValue());
        }
        builder.append(" }");
        return builder.toString();
    }
}
