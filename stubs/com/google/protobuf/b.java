package com.google.protobuf;

import java.util.List;

/**
 * Stand-in for an obfuscated message base beside protobuf (no class of this name in protobuf-javalite):
 * its builder's {@code addAll} appends values to a repeated field's list, refusing null elements.
 */
public abstract class b {

    public abstract static class a {

        public static <T> void addAll(Iterable<T> values, List<? super T> list) {
            for (T value : values) {
                if (value == null) {
                    throw new NullPointerException("Element at index " + list.size() + " is null.");
                }
                list.add(value);
            }
        }
    }
}
