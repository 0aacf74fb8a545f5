package com.google.common.collect;

/**
 * Stand-in for an obfuscated holder (no class of this name in Guava): e is the uptime (ms) the
 * focus window monitor counts from, set when the application's attach starts; 0 until then.
 */
public final class j0 {
    public static volatile long e;

    private j0() {
    }
}
