package com.google.android.play.core.appupdate;

/**
 * Stand-in for an obfuscated helper that no published library holds: the media SDK's switches for the effects that run
 * on the face and body model engine (libmmu_sdk). That native engine is absent, so each answers off: {@code s()}
 * portrait segmentation, {@code r()} the portrait cartoon, {@code A()} the video freeze, {@code D()} the templates
 * and {@code z()} the model SDK itself (the album's template guide card needs both).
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

    public static boolean D() {
        return false;
    }

    public static boolean z() {
        return false;
    }
}
