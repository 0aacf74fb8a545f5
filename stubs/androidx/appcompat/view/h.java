package androidx.appcompat.view;

/** Stand-in for an obfuscated string-building helper (an R8-merged name that no published library holds): {@code a(a, b, c)} starts a builder with the three parts. */
public final class h {
    public static StringBuilder a(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
}
