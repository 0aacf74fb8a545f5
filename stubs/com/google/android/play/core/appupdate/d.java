package com.google.android.play.core.appupdate;

/**
 * Stand-in for an obfuscated helper that no published library holds: the media SDK's switches for the effects that run
 * on the face and body model engine (libmmu_sdk). That native engine is absent, so each answers off: {@code s()}
 * portrait segmentation, {@code r()} the portrait cartoon, {@code A()} the video freeze.
 */
public final class d {

    private d() {
    }

    public static boolean s() {
        return false;
    }

    public static boolean r() {
        return false;
    }

    public static boolean A() {
        return false;
    }

    /** The magic effects on that engine. */
    public static boolean y() {
        return false;
    }

    /** A magic's start toast on that engine. */
    public static boolean w() {
        return false;
    }
}
