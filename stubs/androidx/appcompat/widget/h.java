/*
 * Stand-in for an obfuscated decoder of hidden strings (androidx.appcompat.widget.h, which no
 * library holds). The strings stay hidden: F decodes nothing and answers its argument as given.
 */
package androidx.appcompat.widget;

public final class h {
    public static String F(String hidden) {
        return hidden;
    }
}
