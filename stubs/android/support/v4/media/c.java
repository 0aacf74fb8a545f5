// Stand-in for an obfuscated helper (android.support.v4.media.c) that no published library holds:
// starts a StringBuilder with the given text.
package android.support.v4.media;

public final class c {
    private c() {
    }

    public static StringBuilder d(String s) {
        return new StringBuilder(s);
    }
}
