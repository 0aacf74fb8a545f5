/*
 * Stand-in for an obfuscated helper of the Kotlin standard library's string functions that no
 * published kotlin-stdlib holds: w(text, other, ignoreCase) is CharSequence.contains(other, ignoreCase).
 */
package kotlin.text;

public final class u {
    public static boolean w(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
