package com.google.android.play.core.assetpacks;

/**
 * Stand-in for an obfuscated helper of the product's build (no published library holds this name):
 * {@code h(value, name)} refuses a null parameter, naming it; {@code c(a, b)} tells whether two values are
 * equal (both null included); {@code g(value, text)} refuses a null result of an expression; {@code p(name)}
 * throws for a late-set property that is not set yet.
 */
public final class x0 {
    private x0() {
    }

    public static void h(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void g(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void p(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static boolean c(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
