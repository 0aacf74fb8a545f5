package com.facebook;

import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the obfuscated lambda class {@code com.facebook.g} (no published library holds this name):
 * its single instance {@code k} makes a new lock object each time it is asked.
 */
public final class g implements Function0<Object> {
    public static final g k = new g();

    @Override
    public Object invoke() {
        return new Object();
    }
}
