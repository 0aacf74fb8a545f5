package androidx.appcompat.widget;

/** Stand-in for an obfuscated string-building helper (an R8-merged name that no published library holds): {@code a(text, value)} is the text followed by the value. */
public final class v {
    public static String a(String text, int value) {
        return text + value;
    }
}
