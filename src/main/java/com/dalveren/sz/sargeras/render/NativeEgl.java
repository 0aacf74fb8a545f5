package com.dalveren.sz.sargeras.render;

/**
 * EGL handles that the Sargeras renderers pass around.
 */
public final class NativeEgl {

    private NativeEgl() {
    }

    /** An EGL context to share, as EglBase.create takes it. */
    public static final class Context {
        final android.opengl.EGLContext eglContext;

        public Context(android.opengl.EGLContext eglContext) {
            this.eglContext = eglContext;
        }
    }
}
