/*
 * Turns a still bitmap into a repeating stream of identical YUV byte frames for a
 * CapturerObserver. Call initialize before startCapture, because startCapture reads the handler
 * and observer it stored. startCapture uses the given handler, or else starts its own
 * HandlerThread, and posts a task. The task converts the bitmap once, reuses the bytes and reposts
 * itself every 1000/fps ms until stopCapture clears the flag. The public fields are volatile, so a
 * new image or size set from another thread is picked up at the next tick.
 */
package com.dalveren.sz.szcapturerkit.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.dalveren.sz.szcapturerkit.contracts.Capturer;
import com.dalveren.sz.szcapturerkit.contracts.CapturerObserver;
import com.dalveren.sz.yasea.util.SSZBitmapConverter;

/**
 * Captures the pause image: while started, hands the observer the image as an NV12 frame of the
 * capture size at the frame rate asked. The frame is made again when the image or the size changes.
 */
public class PauseImageCapturer implements Capturer {
    private static final int FORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar;

    /**
     * After replacing pauseBitmap, set pauseBitmapChanged to true as well. Otherwise the cached
     * frame of the old image keeps being sent while the size stays the same.
     */
    public volatile Bitmap pauseBitmap;
    public volatile boolean pauseBitmapChanged;
    public volatile int captureWidth;
    public volatile int captureHeight;

    private Handler mGivenHandler;
    private Handler mHandler;
    private HandlerThread mThread;
    private CapturerObserver mObserver;
    private byte[] mFrame;
    private int mFrameWidth;
    private int mFrameHeight;
    private long mIntervalMs;
    private boolean mCapturing;

    /**
     * Runs on mHandler and checks mCapturing under the same lock as stopCapture, so once stop has
     * cleared the flag no further tick is queued.
     */
    private final Runnable mCaptureTask = new Runnable() {
        @Override
        public void run() {
            captureFrame();
            synchronized (PauseImageCapturer.this) {
                if (mCapturing) {
                    mHandler.postDelayed(this, mIntervalMs);
                }
            }
        }
    };

    public PauseImageCapturer(Bitmap bitmap) {
        pauseBitmap = bitmap;
    }

    @Override
    public void initialize(Handler handler, Context context, CapturerObserver observer) {
        mGivenHandler = handler;
        mObserver = observer;
    }

    @Override
    public synchronized void startCapture(int width, int height, int fps) {
        if (mCapturing) {
            return;
        }
        captureWidth = width;
        captureHeight = height;
        // The frame period uses integer division: 30 fps gives 33 ms, and an fps of 0 or below
        // counts as 1, giving 1000 ms.
        mIntervalMs = 1000L / Math.max(1, fps);
        if (mGivenHandler != null) {
            mHandler = mGivenHandler;
        } else {
            mThread = new HandlerThread("pause_image_capturer");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        mCapturing = true;
        if (mObserver != null) {
            mObserver.onCapturerStarted(true, 0);
        }
        mHandler.post(mCaptureTask);
    }

    @Override
    public synchronized void stopCapture() {
        if (!mCapturing) {
            return;
        }
        mCapturing = false;
        mHandler.removeCallbacks(mCaptureTask);
        // Only a thread this class started is quit; a handler passed to initialize keeps running.
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
        }
        mHandler = null;
        if (mObserver != null) {
            mObserver.onCapturerStopped();
        }
    }

    private void captureFrame() {
        Bitmap bitmap = pauseBitmap;
        int width = captureWidth;
        int height = captureHeight;
        if (bitmap == null || width <= 0 || height <= 0 || mObserver == null) {
            return;
        }
        if (mFrame == null || pauseBitmapChanged || width != mFrameWidth || height != mFrameHeight) {
            pauseBitmapChanged = false;
            // The converter lays out NV12 for the semi-planar format.
            mFrame = new SSZBitmapConverter(bitmap).bitmap2yuv(
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, width, height);
            mFrameWidth = width;
            mFrameHeight = height;
        }
        mObserver.onByteBufferFrameCaptured(mFrame, FORMAT, width, height, null, 0,
                SystemClock.elapsedRealtimeNanos());
    }
}
