// Stand-in for an obfuscated helper (android.support.v4.media.b) that no published library holds:
// starts a StringBuilder with the given text.
package android.support.v4.media;

public final class b {
    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder b(String s) {
        return new StringBuilder(s);
    }
}
