package androidx.appcompat.resources;

/**
 * Stand-in for an obfuscated string decoder that no published library holds
 * ({@code androidx.appcompat.resources.a}). The strings handed to {@code d} are the code's own
 * hidden strings: this stand-in decodes nothing and hands each one back as it came.
 */
public final class a {

    private a() {
    }

    public static String d(String encoded) {
        return encoded;
    }
}
