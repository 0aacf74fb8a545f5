package com.google.android.play.core.assetpacks;

/**
 * Stand-in for an obfuscated class that no published library holds: the highlight edit text's
 * padding helper, holding its view ({@code b}) and the extra padding of the highlight in pixels ({@code a}).
 */
public class j1 {
    public final int a;
    public final Object b;

    public j1(Object b, int a) {
        this.b = b;
        this.a = a;
    }
}
