/*
 * Stand-in for an obfuscated helper of the Kotlin standard library that no published kotlin-stdlib
 * holds: b(initializer) is the synchronized lazy value of initializer (what LazyKt.lazy makes), as an n.
 */
package kotlin;

import kotlin.jvm.functions.Function0;

public final class g {
    public static n b(Function0<?> initializer) {
        return new n(LazyKt.lazy(initializer));
    }
}
