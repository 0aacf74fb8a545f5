/*
 * Every GL call runs on one private handler thread. The constructor starts that thread and sets up
 * the EGL context synchronously. setOpt sends surface and size changes to the thread and waits for
 * them, and SurfaceTexture frame callbacks arrive on the same thread, so the target map never
 * needs locking. Fields read from other threads (the decoder surface, the current target, the
 * listener and the offscreen flag) are volatile. The expected order is: construct, hand getSurface
 * to the decoder, add targets, let frames flow, then call destroy last.
 */
package com.velviria.player.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.GlProgram;
import com.google.android.exoplayer2.util.GlUtil;
import com.velviria.player.common.MMCAttributes;
import com.velviria.player.common.MMCDefine;
import com.velviria.player.common.MMCRenderSurface;
import com.velviria.player.log.MMCLogDelegate;
import com.velviria.player.utils.MMCStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The player's offscreen render: the decoder draws into this render's own surface (getSurface, an
 * external texture on an EGL context of the render's thread), and each frame is drawn from there into
 * every render surface added with attr_obj_addRenderSurface, fitted to the video's size
 * (attr_obj_videoChangeResolution) and centred. attr_obj_removeRenderSurface detaches one. The first
 * frame drawn and any draw failure go to the listener.
 */
public class SurfaceRender {
    private static final String TAG = "SurfaceRender";
    /**
     * runAndWait blocks its caller for at most this long. After that the caller carries on while
     * the posted work may still run later.
     */
    private static final long WAIT_MS = 1000;
    /**
     * Turns each corner of the full-screen quad from clip space (-1..1) into texture space (0..1),
     * so (-1,-1) becomes (0,0), and then applies the SurfaceTexture's transform matrix.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aFramePosition;\n"
            + "uniform mat4 uTexTransform;\n"
            + "varying vec2 vTexCoords;\n"
            + "void main() {\n"
            + "  gl_Position = aFramePosition;\n"
            + "  vTexCoords = (uTexTransform * vec4((aFramePosition.xy + 1.0) * 0.5, 0.0, 1.0)).xy;\n"
            + "}\n";
    /**
     * A SurfaceTexture's image can only be sampled through an external OES sampler, hence the
     * extension.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES uTexSampler;\n"
            + "varying vec2 vTexCoords;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexSampler, vTexCoords);\n"
            + "}\n";

    private final HandlerThread thread = new HandlerThread("MMCSurfaceRender");
    private final Handler handler;
    /** Render surfaces by their surface, with their EGL surfaces; used on the render thread only. */
    private final Map<Surface, Target> targets = new LinkedHashMap<>();
    /**
     * Refilled from the SurfaceTexture on every frame before it is drawn to any target.
     */
    private final float[] transform = new float[16];

    private EGLDisplay display;
    private EGLContext context;
    private GlProgram program;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    /**
     * Set on the render thread by setUp and cleared by destroy on the caller's thread. While it is
     * null, drawFrame and toggleOffscreenSurfaceIfNeed do nothing.
     */
    private volatile Surface surface;
    private volatile Surface targetSurface;
    private volatile SurfaceRenderListener listener;
    /**
     * Starts true. The first toggle call whose video is not smaller than the app's surface
     * therefore switches to direct decoding.
     */
    private volatile boolean offscreen = true;
    /**
     * Set once and never reset, so only the first frame drawn in this render's lifetime is
     * reported.
     */
    private boolean firstFrameRendered;
    /**
     * These stay 0 until attr_obj_videoChangeResolution arrives. Until then fitViewport leaves the
     * viewport that focusEglSurface set.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * width and height are the sizes given when the surface was added. A value of 0 makes
     * drawFrame ask EGL for the size on every frame.
     */
    private static final class Target {
        final EGLSurface eglSurface;
        final int width;
        final int height;

        Target(EGLSurface eglSurface, int width, int height) {
            this.eglSurface = eglSurface;
            this.width = width;
            this.height = height;
        }
    }

    public SurfaceRender() {
        // getLooper waits until the started thread has its looper, so the handler is bound to that
        // one thread.
        MMCStatus.startThread(thread);
        handler = new Handler(thread.getLooper());
        // Setup runs before the constructor returns, so getSurface normally has a value right
        // away. It stays null if setup throws or takes longer than WAIT_MS.
        runAndWait(this::setUp);
    }

    public void setRenderListener(SurfaceRenderListener listener) {
        this.listener = listener;
    }

    /** The surface the decoder draws into; null when the render could not set up its GL context. */
    public Surface getSurface() {
        return surface;
    }

    /** The render surface frames are drawn to (the last one added), null when none is attached. */
    public Surface getTargetSurface() {
        return targetSurface;
    }

    /** The frame processor handed to the native player; this render draws frames itself and has none. */
    public OuterRenderer getOuterRenderer() {
        return null;
    }

    /**
     * All three keys are read on the caller's thread. The changes themselves run on the render
     * thread, which owns the EGL context.
     */
    public void setOpt(MMCAttributes attributes) {
        Object add = attributes.getObject("attr_obj_addRenderSurface");
        Object remove = attributes.getObject("attr_obj_removeRenderSurface");
        Object resolution = attributes.getObject("attr_obj_videoChangeResolution");
        runAndWait(() -> {
            // Removal runs before adding. addTarget ignores a surface already present, so passing
            // the same surface under both keys is how its EGL surface is rebuilt with a new size.
            if (remove instanceof MMCRenderSurface) {
                removeTarget(((MMCRenderSurface) remove).mSurface);
            }
            if (add instanceof MMCRenderSurface) {
                addTarget((MMCRenderSurface) add);
            }
            if (resolution instanceof MMCDefine.VideoFrameParams) {
                videoWidth = ((MMCDefine.VideoFrameParams) resolution).mWidth;
                videoHeight = ((MMCDefine.VideoFrameParams) resolution).mHeight;
            }
        });
    }

    /**
     * Draws offscreen only while the video is smaller than the app's surface (the render scales it up);
     * a video at least as large goes straight to the surface. On a change, the player is told on its
     * handler (inline without one) which surface to decode into, the app's surface being detached from
     * the render before the player takes it and attached after the player has left it.
     */
    public void toggleOffscreenSurfaceIfNeed(int width, int height, MMCRenderSurface renderSurface,
            Handler playerHandler) {
        if (renderSurface == null || renderSurface.mSurface == null || surface == null
                || renderSurface.mWidth <= 0 || renderSurface.mHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // Example: a 540x960 video into a 1080x1920 surface is smaller on both sides, so it is
        // drawn offscreen and scaled up. A 1080x960 video into the same surface is not narrower,
        // so it is decoded straight to the surface.
        boolean need = width < renderSurface.mWidth && height < renderSurface.mHeight;
        // The flag is updated at once on the caller's thread, before the toggle runs. A repeated
        // call with the same sizes while a toggle is pending therefore posts nothing more.
        if (need == offscreen) {
            return;
        }
        offscreen = need;
        MMCLogDelegate.i(TAG, "offscreen " + need + " for video " + width + "x" + height);
        Runnable toggle = () -> {
            SurfaceRenderListener renderListener = listener;
            // A Surface is connected to one producer at a time. Going offscreen, the decoder moves
            // to the render's surface before the app surface gets an EGL window. Going direct,
            // that EGL window is destroyed before the decoder is handed the app surface.
            if (need) {
                if (renderListener != null) {
                    renderListener.onRenderToggled(true, surface);
                }
                // When posted, this blocks the player's handler thread for up to WAIT_MS while the
                // render thread attaches the surface.
                setOpt(new MMCAttributes().setObject("attr_obj_addRenderSurface", renderSurface));
            } else {
                setOpt(new MMCAttributes().setObject("attr_obj_removeRenderSurface", renderSurface));
                if (renderListener != null) {
                    renderListener.onRenderToggled(false, renderSurface.mSurface);
                }
            }
        };
        if (playerHandler != null) {
            playerHandler.post(toggle);
        } else {
            toggle.run();
        }
    }

    public void destroy() {
        // The decoder surface is cleared first, so frame callbacks already queued return early and
        // getSurface reports null. The teardown is posted and not awaited, so destroy returns at
        // once.
        Surface decoderSurface = surface;
        surface = null;
        handler.post(() -> {
            // The keys are copied because removeTarget removes entries from the map while this
            // loop runs.
            for (Surface target : new ArrayList<>(targets.keySet())) {
                removeTarget(target);
            }
            // Each release is guarded for the case where setUp failed partway. A throw skips the
            // releases after it, but the thread still quits.
            try {
                if (program != null) {
                    program.delete();
                }
                if (decoderSurface != null) {
                    decoderSurface.release();
                }
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (textureId != 0) {
                    GlUtil.deleteTexture(textureId);
                }
                if (display != null) {
                    GlUtil.destroyEglContext(display, context);
                }
            } catch (Throwable e) {
                MMCLogDelegate.w(TAG, "destroy failed " + e);
            }
            // Once the looper has quit, later posts fail, so runAndWait returns without running
            // its work.
            thread.quitSafely();
        });
    }

    /**
     * A context is made current on a placeholder surface before the texture and program are
     * created, because both need a current context. If any step throws, the later fields stay null
     * and a null surface marks the failure.
     */
    private void setUp() {
        try {
            display = GlUtil.createEglDisplay();
            context = GlUtil.createEglContext(display);
            GlUtil.focusPlaceholderEglSurface(context, display);
            textureId = GlUtil.createExternalTexture();
            program = new GlProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            program.setBufferAttribute("aFramePosition", GlUtil.getNormalizedCoordinateBounds(),
                    GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE);
            surfaceTexture = new SurfaceTexture(textureId);
            // Frame callbacks are delivered on the render thread's handler, so drawing and target
            // changes never overlap.
            surfaceTexture.setOnFrameAvailableListener(texture -> drawFrame(), handler);
            surface = new Surface(surfaceTexture);
        } catch (Throwable e) {
            MMCLogDelegate.e(TAG, "set up failed " + e);
        }
    }

    private void addTarget(MMCRenderSurface renderSurface) {
        // Nothing is added without a surface, without a display (setup failed), or when the
        // surface is already present. A duplicate keeps its first size.
        if (renderSurface.mSurface == null || display == null || targets.containsKey(renderSurface.mSurface)) {
            return;
        }
        try {
            EGLSurface eglSurface = GlUtil.createEglSurface(display, renderSurface.mSurface, C.COLOR_TRANSFER_SDR, false);
            targets.put(renderSurface.mSurface, new Target(eglSurface, renderSurface.mWidth, renderSurface.mHeight));
            // The surface added last becomes the target surface.
            targetSurface = renderSurface.mSurface;
        } catch (Throwable e) {
            MMCLogDelegate.e(TAG, "add render surface failed " + e);
            // On failure the map is left unchanged and the listener gets onDrawError.
            notifyDrawError();
        }
    }

    private void removeTarget(Surface target) {
        Target removed = target == null ? null : targets.remove(target);
        if (removed != null) {
            try {
                // The placeholder is made current first, so the EGL surface being destroyed is not
                // the current one.
                GlUtil.focusPlaceholderEglSurface(context, display);
                GlUtil.destroyEglSurface(display, removed.eglSurface);
            } catch (Throwable e) {
                MMCLogDelegate.w(TAG, "remove render surface failed " + e);
            }
        }
        // When the current target is removed, the newest remaining surface in insertion order
        // takes its place, or null when none remain. Example: add A, then B, and the target is B;
        // remove B and it becomes A.
        if (target != null && target == targetSurface) {
            Surface last = null;
            for (Surface remaining : targets.keySet()) {
                last = remaining;
            }
            targetSurface = last;
        }
    }

    private void drawFrame() {
        if (surface == null) {
            return;
        }
        try {
            // The frame is latched even when there are no targets, so each new decoder frame
            // replaces the last one.
            GlUtil.focusPlaceholderEglSurface(context, display);
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transform);
            // Returning here skips the first-frame report, so the frame reported first is the
            // first one actually drawn to a target.
            if (targets.isEmpty()) {
                return;
            }
            for (Target target : targets.values()) {
                // A size given as 0 when the surface was added is read from the EGL surface
                // instead.
                int width = target.width > 0 ? target.width : querySize(target.eglSurface, EGL14.EGL_WIDTH);
                int height = target.height > 0 ? target.height : querySize(target.eglSurface, EGL14.EGL_HEIGHT);
                GlUtil.focusEglSurface(display, context, target.eglSurface, width, height);
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                fitViewport(width, height);
                program.use();
                program.setSamplerTexIdUniform("uTexSampler", textureId, 0);
                program.setFloatsUniform("uTexTransform", transform);
                program.bindAttributesAndUniforms();
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlUtil.checkGlError();
                if (!EGL14.eglSwapBuffers(display, target.eglSurface)) {
                    throw new GlUtil.GlException("eglSwapBuffers error " + EGL14.eglGetError());
                }
            }
            // Reported only after every target has been drawn. The time is wall-clock milliseconds
            // and the second argument is always 0.
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                SurfaceRenderListener renderListener = listener;
                if (renderListener != null) {
                    renderListener.onFirstFrameRendered(System.currentTimeMillis(), 0);
                }
            }
        } catch (Throwable e) {
            // A failure on one target skips the remaining targets for this frame. The next frame
            // tries them all again, and each failing frame is reported.
            MMCLogDelegate.e(TAG, "draw failed " + e);
            notifyDrawError();
        }
    }

    private void fitViewport(int width, int height) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Scale to fit inside the surface, then centre. Example: a 1920x1080 video on a 1080x1920
        // surface gives scale min(0.5625, 1.78) = 0.5625, a 1080x608 viewport and a y offset of
        // (1920-608)/2 = 656, which leaves bars above and below.
        float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        int fitWidth = Math.round(videoWidth * scale);
        int fitHeight = Math.round(videoHeight * scale);
        GLES20.glViewport((width - fitWidth) / 2, (height - fitHeight) / 2, fitWidth, fitHeight);
    }

    private int querySize(EGLSurface eglSurface, int what) {
        // The array starts at 0, and that value is returned if EGL writes nothing into it.
        int[] value = new int[1];
        EGL14.eglQuerySurface(display, eglSurface, what, value, 0);
        return value[0];
    }

    private void notifyDrawError() {
        SurfaceRenderListener renderListener = listener;
        if (renderListener != null) {
            renderListener.onDrawError();
        }
    }

    /** Runs the work on the render thread and waits for it (at once when already there). */
    private void runAndWait(Runnable work) {
        // On the render thread itself, the work runs inline, since waiting for its own post would
        // only block until the timeout.
        if (Looper.myLooper() == handler.getLooper()) {
            work.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        // post fails once the thread has quit after destroy, and the work is then dropped.
        if (!handler.post(() -> {
            try {
                work.run();
            } finally {
                done.countDown();
            }
        })) {
            return;
        }
        try {
            // On timeout the caller goes on without the result, for example a constructor whose
            // setup has not finished yet.
            if (!done.await(WAIT_MS, TimeUnit.MILLISECONDS)) {
                MMCLogDelegate.w(TAG, "render thread busy, not waiting longer");
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
