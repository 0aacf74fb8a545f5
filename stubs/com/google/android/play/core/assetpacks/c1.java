/*
 * Stand-in for an R8-merged helper that the published play core library does not hold under this
 * name: state and argument checks.
 */
package com.google.android.play.core.assetpacks;

public final class c1 {
    private c1() {
    }

    /** Throws IllegalStateException unless the state holds. */
    public static void i(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }

    /** Throws IllegalArgumentException unless the argument is right. */
    public static void a(boolean argument) {
        if (!argument) {
            throw new IllegalArgumentException();
        }
    }
}
