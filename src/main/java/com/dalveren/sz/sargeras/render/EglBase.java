/*
 * Wraps EGL14 for one rendering thread. create() initialises the default display, takes the first
 * config matching the given attributes and makes an OpenGL ES 2 context. That context shares with
 * the given one when it holds a context. createSurface then attaches a window surface for a
 * SurfaceTexture, makeCurrent binds surface and context to the calling thread, and swapBuffers
 * presents a frame. release tears everything down. A failing step in create, createSurface or
 * makeCurrent throws a RuntimeException that carries eglGetError.
 */
package com.dalveren.sz.sargeras.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * An EGL display, context and window surface for a Sargeras renderer's own thread; the context is
 * shared with the one given to create().
 */
public final class EglBase {
    /** RGBA 8888, OpenGL ES 2. */
    public static final int[] CONFIG_DEFAULT = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE};

    private final EGLDisplay mDisplay;
    private final EGLConfig mConfig;
    private final EGLContext mContext;
    /**
     * Starts with no surface; swapBuffers returns early until createSurface succeeds.
     */
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    private EglBase(EGLDisplay display, EGLConfig config, EGLContext context) {
        mDisplay = display;
        mConfig = config;
        mContext = context;
    }

    public static EglBase create(NativeEgl.Context sharedContext, int[] configAttributes) {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major version into index 0 and the minor into index 1.
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed: " + EGL14.eglGetError());
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one config. No match still returns true with count 0, so the count is
        // checked separately.
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("eglChooseConfig failed: " + EGL14.eglGetError());
        }
        // A null holder or a holder without a context both mean no sharing.
        EGLContext shared = sharedContext == null || sharedContext.eglContext == null
                ? EGL14.EGL_NO_CONTEXT : sharedContext.eglContext;
        // Client version 2 matches the ES2 renderable bit in CONFIG_DEFAULT; a config chosen from
        // other attributes may not support it.
        EGLContext context = EGL14.eglCreateContext(display, configs[0], shared,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed: " + EGL14.eglGetError());
        }
        return new EglBase(display, configs[0], context);
    }

    public void createSurface(SurfaceTexture surfaceTexture) {
        mSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, surfaceTexture, new int[]{EGL14.EGL_NONE}, 0);
        if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
            // Reset to the sentinel so swapBuffers and release skip it instead of using a failed
            // handle.
            mSurface = EGL14.EGL_NO_SURFACE;
            throw new RuntimeException("eglCreateWindowSurface failed: " + EGL14.eglGetError());
        }
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }
    }

    public void swapBuffers(long timeStampNs) {
        if (mSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        // The timestamp, in nanoseconds, is set before the swap so it applies to the frame this
        // swap presents.
        EGLExt.eglPresentationTimeANDROID(mDisplay, mSurface, timeStampNs);
        EGL14.eglSwapBuffers(mDisplay, mSurface);
    }

    public void release() {
        // Unbinds first so neither the surface nor the context is current on this thread when
        // destroyed.
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (mSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(mDisplay, mSurface);
            mSurface = EGL14.EGL_NO_SURFACE;
        }
        EGL14.eglDestroyContext(mDisplay, mContext);
        // Frees this thread's EGL state before the display is terminated.
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(mDisplay);
    }
}
