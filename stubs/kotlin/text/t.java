/*
 * Stand-in for an obfuscated helper of the Kotlin standard library's string functions that no
 * published kotlin-stdlib holds: u0(text, prefix, ignoreCase) is String.startsWith(prefix, ignoreCase).
 */
package kotlin.text;

public final class t {
    public static boolean u0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
