/*
 * Stand-in for androidx.constraintlayout.core.widgets.analyzer.f, a name that the published library
 * holds under no such member (an R8-merged string helper of the product's build): f(a, i, b) joins
 * the three into one text.
 */
package androidx.constraintlayout.core.widgets.analyzer;

public final class f {

    public static String f(String prefix, int index, String suffix) {
        return prefix + index + suffix;
    }
}
