/*
 * Sets up and tears down one EGL14 rendering context and its window surface, and forwards the
 * engine's native context calls. The calls go in order: start gets the default display, chooses an
 * RGBA8888 config that can render OpenGL ES 2, and creates an ES 2 context shared with the given
 * one. Then createWindowSurface binds a window surface and makes it current, swap shows each
 * frame, and finish unbinds and destroys what exists. Each instance field starts at its EGL "no"
 * value, is tested against it, and is reset to it on failure or in finish, so later calls can tell
 * what exists. The static methods only forward to the native library, keyed by a business id or a
 * session tag.
 */
package com.dalveren.sz.sargeras.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

/**
 * A GL context of the Sargeras engines. An instance owns an EGL context shared with the one given
 * to start(), and a window surface to draw to. The static methods make and free the engine's
 * native contexts, keyed by business or by session tag; callers check the native library first.
 */
public final class SSPEditorGLContext {
    /**
     * Tag for every log line in this class.
     */
    private static final String TAG = "SSPEditorGLContext";

    /**
     * Business ids passed to the int overloads of newNativeContext and deleteNativeContext; the
     * native side gets the int unchanged.
     */
    public static final int CONTEXT_BUSINESS_PLYAYER = 0;
    public static final int CONTEXT_BUSINESS_PAINTING = 1;
    public static final int CONTEXT_BUSINESS_CAMERA = 2;

    /**
     * Sentinel start values. start fills in the display, config and context; createWindowSurface
     * fills in the surface.
     */
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mConfig;
    private EGLSurface mWindowSurface = EGL14.EGL_NO_SURFACE;

    /** Makes the EGL context, shared with sharedContext (none when it is null). */
    public boolean start(EGLContext sharedContext) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1]. On
        // failure mDisplay keeps the display already obtained.
        if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            SSPEditorLogger.e(TAG, "eglInitialize failed: " + EGL14.eglGetError());
            return false;
        }
        // Key/value pairs ended by EGL_NONE: 8 bits for each of R, G, B and A, and ES 2
        // renderable.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one config. The call can succeed with count[0] of 0 when nothing
        // matches, so both are checked.
        if (!EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            SSPEditorLogger.e(TAG, "eglChooseConfig failed: " + EGL14.eglGetError());
            return false;
        }
        mConfig = configs[0];
        // Client version 2 matches the ES2 renderable bit asked for in the config.
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // A null sharedContext becomes EGL_NO_CONTEXT, so the new context shares nothing.
        mContext = EGL14.eglCreateContext(mDisplay, mConfig,
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttributes, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            SSPEditorLogger.e(TAG, "eglCreateContext failed: " + EGL14.eglGetError());
            // Reset to the sentinel, so createWindowSurface refuses and finish skips the destroy.
            mContext = EGL14.EGL_NO_CONTEXT;
            return false;
        }
        return true;
    }

    /** Makes the window surface of a Surface or SurfaceTexture and makes it current. */
    public boolean createWindowSurface(Object surface) {
        // Precondition: start must have succeeded.
        if (mContext == EGL14.EGL_NO_CONTEXT) {
            SSPEditorLogger.e(TAG, "createWindowSurface without context");
            return false;
        }
        mWindowSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
        if (mWindowSurface == null || mWindowSurface == EGL14.EGL_NO_SURFACE) {
            SSPEditorLogger.e(TAG, "eglCreateWindowSurface failed: " + EGL14.eglGetError());
            // Reset so swap and makeWindowSurfaceCurrent report that there is no surface.
            mWindowSurface = EGL14.EGL_NO_SURFACE;
            return false;
        }
        return makeWindowSurfaceCurrent();
    }

    /**
     * Binds the surface for both drawing and reading, with mContext, on the calling thread.
     * Returns false when there is no surface or when eglMakeCurrent fails.
     */
    public boolean makeWindowSurfaceCurrent() {
        if (mWindowSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }
        return EGL14.eglMakeCurrent(mDisplay, mWindowSurface, mWindowSurface, mContext);
    }

    /** Shows the drawn frame; answers EGL_SUCCESS or the EGL error. */
    public int swap() {
        // Answers EGL_BAD_SURFACE without calling EGL when no surface exists.
        if (mWindowSurface == EGL14.EGL_NO_SURFACE) {
            return EGL14.EGL_BAD_SURFACE;
        }
        // eglGetError is read right after the failed swap, so it reports that failure.
        return EGL14.eglSwapBuffers(mDisplay, mWindowSurface) ? EGL14.EGL_SUCCESS : EGL14.eglGetError();
    }

    /** Frees the surface and the context. */
    public void finish() {
        // Returns at once before start, or after an earlier finish, so repeated calls are
        // harmless.
        if (mDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Unbinds first, so the surface and context are no longer current on this thread when they
        // are destroyed.
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (mWindowSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(mDisplay, mWindowSurface);
            mWindowSurface = EGL14.EGL_NO_SURFACE;
        }
        if (mContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(mDisplay, mContext);
            mContext = EGL14.EGL_NO_CONTEXT;
        }
        // After this reset a second finish returns early and start can run again.
        mDisplay = EGL14.EGL_NO_DISPLAY;
    }

    /**
     * Returns the native context id. Free it with deleteNativeContext(contextId, business),
     * passing the same business id.
     */
    public static long newNativeContext(int business) {
        return nativeNewContext(business);
    }

    public static void deleteNativeContext(long contextId, int business) {
        nativeDeleteContext(contextId, business);
    }

    /**
     * Session-tag overload. Note that its delete takes the tag first and the id second, the
     * reverse of the business pair.
     */
    public static long newNativeContext(String sessionTag) {
        return nativeNewSessionContext(sessionTag);
    }

    public static void deleteNativeContext(String sessionTag, long contextId) {
        nativeDeleteSessionContext(sessionTag, contextId);
    }

    /**
     * Bound in the native library. Calling one before the library is loaded throws
     * UnsatisfiedLinkError, which is why callers check first.
     */
    private static native long nativeNewContext(int business);

    private static native void nativeDeleteContext(long contextId, int business);

    private static native long nativeNewSessionContext(String sessionTag);

    private static native void nativeDeleteSessionContext(String sessionTag, long contextId);
}
