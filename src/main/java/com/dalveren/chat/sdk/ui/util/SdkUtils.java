package com.dalveren.chat.sdk.ui.util;

import com.dalveren.app.asm.binder.BinderHook;

/** The SDK's checks: whether system-service queries go through the app's BinderProxy. */
public final class SdkUtils {
    private SdkUtils() {
    }

    public static boolean shouldUseBinderProxy() {
        return BinderHook.isEnabled();
    }
}
