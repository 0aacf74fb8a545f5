/*
 * Runs editor preview drawing on a dedicated HandlerThread. setSurface posts a surface or release
 * message, and handleMessage then starts the GL context with its window surface. Each draw message
 * makes that surface current, has the renderer draw and swaps. A RenderThread, run on a shared
 * pool through submit, posts a draw message about every 33 ms. All GL calls happen on the handler
 * thread, so the context and hasSurface are touched only there. player, glRenderer and
 * renderThread are public fields that callers set.
 */
package com.dalveren.sz.sargeras.preview;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dalveren.sz.sargeras.render.SSPEditorGLContext;
import com.dalveren.sz.sspeditor.SSPEditorPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The GL side of an editor preview: its own GL thread (the handler's), the GL context that draws
 * into the preview's surface, the renderer of the bound player, and a render thread that asks for
 * a frame at the preview's frame rate until it is released.
 */
public class PreviewManager implements Handler.Callback {
    static final int MSG_SURFACE = 1;
    static final int MSG_DRAW_FRAME = 2;
    static final int MSG_RELEASE_SURFACE = 3;
    /**
     * 33 ms between requests gives about 30 draws a second (1000 / 33 ≈ 30.3), a little less once
     * the posting time is added.
     */
    private static final long FRAME_INTERVAL_MS = 33;
    /**
     * One cached pool for every PreviewManager; each RenderThread holds a pool thread for as long
     * as its loop runs.
     */
    private static final ExecutorService RENDER_EXECUTOR = Executors.newCachedThreadPool();

    public SSPEditorPlayer player;
    public PreviewGLRenderer glRenderer;
    public RenderThread renderThread;
    public final SSPEditorGLContext glContext = new SSPEditorGLContext();
    public final Handler handler;
    public volatile boolean released;
    /**
     * Read and written only in handleMessage on the GL thread, so it needs no volatile.
     */
    private boolean hasSurface;

    public PreviewManager() {
        // The thread must be started before getLooper, which waits until the looper exists.
        HandlerThread glThread = new HandlerThread("SSPEditorPreviewGL");
        glThread.start();
        handler = new Handler(glThread.getLooper(), this);
    }

    public static void submit(RenderThread renderThread) {
        RENDER_EXECUTOR.execute(renderThread);
    }

    public void setSurface(SurfaceTexture surface) {
        // A null surface means release. The SurfaceTexture travels as the message's obj, so the
        // window surface is built on the GL thread.
        handler.obtainMessage(surface == null ? MSG_RELEASE_SURFACE : MSG_SURFACE, surface).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SURFACE:
                // Starts without a shared context; if the window surface then fails, the context
                // is finished at once and hasSurface stays false.
                boolean started = glContext.start(null);
                hasSurface = started && glContext.createWindowSurface(msg.obj);
                if (started && !hasSurface) {
                    glContext.finish();
                }
                return true;
            case MSG_DRAW_FRAME:
                // Read once, so a concurrent change to the public field cannot swap renderers
                // between the null check and the draw.
                PreviewGLRenderer renderer = glRenderer;
                // Short-circuit order matters: the surface must be current before drawing, and
                // swap runs only when drawFrame reports a frame. It returns false while disabled
                // or without a player.
                if (hasSurface && !released && renderer != null && glContext.makeWindowSurfaceCurrent()
                        && renderer.drawFrame()) {
                    glContext.swap();
                }
                return true;
            case MSG_RELEASE_SURFACE:
                // Guarded so a release without a live surface does not finish the context twice.
                if (hasSurface) {
                    glContext.finish();
                    hasSurface = false;
                }
                return true;
            default:
                return false;
        }
    }

    /** Asks the GL thread for a frame at the preview's frame rate until it is released. */
    public static class RenderThread implements Runnable {
        private final SSPEditorGLContext glContext;
        private final Handler handler;
        private volatile boolean running = true;

        public RenderThread(SSPEditorGLContext glContext, Handler handler) {
            this.glContext = glContext;
            this.handler = handler;
        }

        @Override
        public void run() {
            while (running) {
                handler.sendEmptyMessage(MSG_DRAW_FRAME);
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop at once instead of posting another draw.
                    return;
                }
            }
        }

        /**
         * Clearing running stops the loop after its current sleep, up to 33 ms later. Removing
         * queued draw messages drops the requests the GL thread has not yet handled.
         */
        public void release() {
            running = false;
            handler.removeMessages(MSG_DRAW_FRAME);
        }
    }
}
