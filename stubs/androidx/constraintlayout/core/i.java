package androidx.constraintlayout.core;

/** Stand-in for an obfuscated string-building helper (an R8-merged name that no published library holds): {@code a(a, b)} starts a builder with the two parts. */
public final class i {
    public static StringBuilder a(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
}
