package androidx.sqlite.db;

/** Stand-in for an obfuscated string-building helper (an R8-merged name that no published library holds): {@code a(a, x, b, y)} joins the four parts. */
public final class c {
    public static String a(String a, int x, String b, int y) {
        return a + x + b + y;
    }
}
