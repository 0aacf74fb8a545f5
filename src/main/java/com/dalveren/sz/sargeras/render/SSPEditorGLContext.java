package com.dalveren.sz.sargeras.render;

/**
 * Native GL contexts that the Sargeras engine shares with the Java side's current EGL context,
 * one per business. Callers check SargerasNativeLoader before they call these.
 */
public final class SSPEditorGLContext {
    public static final int CONTEXT_BUSINESS_PLYAYER = 0;
    public static final int CONTEXT_BUSINESS_PAINTING = 1;

    private SSPEditorGLContext() {
    }

    public static long newNativeContext(int business) {
        return nativeNewContext(business);
    }

    public static void deleteNativeContext(long contextId, int business) {
        nativeDeleteContext(contextId, business);
    }

    private static native long nativeNewContext(int business);

    private static native void nativeDeleteContext(long contextId, int business);
}
