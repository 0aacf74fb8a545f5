package com.dalveren.app.asm.binder;

/**
 * Switch of the binder hook: while it is on, instrumented system-service queries go through {@link BinderProxy}.
 */
public final class BinderHook {

    private static volatile boolean enabled;

    private BinderHook() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
