/*
 * Stand-in for an obfuscated helper of the Kotlin standard library's string functions that no
 * published kotlin-stdlib holds: x0(text, other, ignoreCase) is CharSequence.contains(other, ignoreCase),
 * E0(text, other, startIndex, ignoreCase, mask) is CharSequence.indexOf(other, startIndex, ignoreCase).
 */
package kotlin.text;

public final class x {
    public static boolean x0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static int E0(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }
}
