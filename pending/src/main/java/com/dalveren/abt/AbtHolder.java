/*
 * Wraps a single AbtConfig in a public final field that is set once at construction.
 */
package com.dalveren.abt;

public final class AbtHolder {
    public final AbtConfig abtConfig;

    public AbtHolder(AbtConfig abtConfig) {
        this.abtConfig = abtConfig;
    }
}
