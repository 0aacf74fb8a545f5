/*
 * Stand-in for an obfuscated helper of the Kotlin standard library's collection functions that no
 * published kotlin-stdlib holds: b(element) is listOf(element).
 */
package kotlin.collections;

import java.util.List;

public final class r {
    public static <T> List<T> b(T element) {
        return CollectionsKt.listOf(element);
    }
}
