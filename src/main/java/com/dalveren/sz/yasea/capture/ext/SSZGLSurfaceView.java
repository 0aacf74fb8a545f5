package com.dalveren.sz.yasea.capture.ext;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.seu.magicfilter.base.gpuimage.k;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL camera source's view, its own renderer: while the source is started, each draw runs through
 * the filter the source makes ({@link #initFilter}) in the view's EGL context. A new context (the
 * surface made again) gets a new filter and the old one is destroyed. A draw that leaves another
 * EGL context current (an extern filter's own) is switched back to the view's context, and the
 * source is told ({@link #onSwitchOriginEGL}).
 */
public abstract class SSZGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private k filter;
    private EGLContext filterContext;
    private volatile boolean startSource;

    public SSZGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartSource(boolean startSource) {
        this.startSource = startSource;
    }

    /** Makes the filter for the current EGL context; the one it replaces is given (null at first). */
    public abstract k initFilter(k baseFilter);

    public abstract void destroyFilter(k baseFilter);

    public abstract boolean onDrawFrame(GL10 gl, k filter);

    public abstract void onSwitchOriginEGL();

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!startSource) {
            return;
        }
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext context = EGL14.eglGetCurrentContext();
        if (filter == null || !context.equals(filterContext)) {
            k old = filter;
            if (old != null) {
                destroyFilter(old);
            }
            filter = initFilter(old);
            filterContext = context;
        }
        onDrawFrame(gl, filter);
        if (!context.equals(EGL14.eglGetCurrentContext())) {
            EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
            onSwitchOriginEGL();
        }
    }
}
