/*
 * A Surface subclass backed by an EGLSurfaceTexture that is built and freed on one given looper.
 * newInstanceV17 creates the texture with a Handler on that looper. It then runs create directly
 * when already on the looper, or posts it and waits on a latch for up to one second. create
 * initialises the texture and wraps it, freeing the texture if that fails. release frees the
 * Surface first, then frees the texture once, either directly or by posting to the looper.
 */
package com.velviria.player.videoRender;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.util.EGLSurfaceTexture;
import com.velviria.player.log.MMCLogDelegate;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A surface that shows nothing, like DummySurface, whose texture lives on the caller's looper (the
 * player's thread) instead of a thread of its own. Released, it frees the texture on that looper.
 */
public final class DummySurfaceV2 extends Surface {
    private static final String TAG = "DummySurfaceV2";
    /**
     * The longest a thread other than the looper's waits for the posted create; past it the call
     * returns null.
     */
    private static final long CREATE_TIMEOUT_MS = 1000;

    private final EGLSurfaceTexture texture;
    private final Handler handler;
    /**
     * Read and set under this object's monitor, so that only the first release call goes on to
     * free the texture.
     */
    private boolean released;

    private DummySurfaceV2(EGLSurfaceTexture texture, Handler handler) {
        // The Surface wraps the texture's SurfaceTexture, so texture.init has to run before this
        // constructor; create keeps that order.
        super(texture.getSurfaceTexture());
        this.texture = texture;
        this.handler = handler;
    }

    /**
     * The surface made on the given looper (waiting for it when called from another thread), or null
     * when it could not be made in time.
     */
    public static Surface newInstanceV17(Context context, boolean secure, Looper looper) {
        Handler handler = new Handler(looper);
        EGLSurfaceTexture texture = new EGLSurfaceTexture(handler);
        int secureMode = secure ? EGLSurfaceTexture.SECURE_MODE_PROTECTED_PBUFFER : EGLSurfaceTexture.SECURE_MODE_NONE;
        // On the target looper itself, posting and then awaiting would block the looper that has
        // to run the post. The surface is made inline instead.
        if (Looper.myLooper() == looper) {
            return create(texture, secureMode, handler);
        }
        Surface[] result = new Surface[1];
        CountDownLatch done = new CountDownLatch(1);
        // post returns false when the looper is quitting; nothing was queued then, so there is
        // nothing to wait for.
        if (!handler.post(() -> {
            result[0] = create(texture, secureMode, handler);
            done.countDown();
        })) {
            return null;
        }
        try {
            if (!done.await(CREATE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                MMCLogDelegate.w(TAG, "create dummy surface timeout");
                // The queued create may still finish after the timeout. This release is queued
                // behind it on the same looper, so it frees any surface no caller will receive.
                handler.post(() -> {
                    if (result[0] != null) {
                        result[0].release();
                    }
                });
                return null;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller before giving up the same way as a
            // timeout.
            Thread.currentThread().interrupt();
            handler.post(() -> {
                if (result[0] != null) {
                    result[0].release();
                }
            });
            return null;
        }
        return result[0];
    }

    /**
     * Runs on the handler's looper. A failed init frees the half-built texture, and the failure
     * becomes a null result.
     */
    private static Surface create(EGLSurfaceTexture texture, int secureMode, Handler handler) {
        try {
            texture.init(secureMode);
            return new DummySurfaceV2(texture, handler);
        } catch (Throwable e) {
            MMCLogDelegate.w(TAG, "create dummy surface failed " + e);
            texture.release();
            return null;
        }
    }

    @Override
    public void release() {
        super.release();
        synchronized (this) {
            if (released) {
                return;
            }
            released = true;
        }
        // The texture must be freed on its own looper, so the release is posted when called from
        // another thread.
        if (Looper.myLooper() == handler.getLooper()) {
            texture.release();
        } else {
            handler.post(texture::release);
        }
    }
}
