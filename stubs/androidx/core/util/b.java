/*
 * Stand-in for androidx.core.util.b, an obfuscated name that no published androidx holds: a
 * consumer of one value (the RTC engine's failure callbacks take whether the room recovers).
 */
package androidx.core.util;

public interface b<T> {
    void accept(T t);
}
