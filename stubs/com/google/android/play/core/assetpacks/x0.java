package com.google.android.play.core.assetpacks;

/**
 * Stand-in for an obfuscated helper of the product's build (no published library holds this name):
 * {@code h(value, name)} refuses a null parameter, naming it.
 */
public final class x0 {
    private x0() {
    }

    public static void h(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
