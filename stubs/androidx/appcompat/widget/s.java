/*
 * Stand-in for an obfuscated helper of the product's build (no published library holds this name):
 * {@code b(text, value)} is the text with the number after it.
 */
package androidx.appcompat.widget;

public final class s {
    private s() {
    }

    public static String b(String text, int value) {
        return text + value;
    }
}
