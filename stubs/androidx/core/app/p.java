package androidx.core.app;

/** Stand-in for an obfuscated string-building helper (an R8-merged name that no published library holds): {@code a(a, value, b)} starts a builder with the three parts. */
public final class p {
    public static StringBuilder a(String a, int value, String b) {
        return new StringBuilder().append(a).append(value).append(b);
    }
}
