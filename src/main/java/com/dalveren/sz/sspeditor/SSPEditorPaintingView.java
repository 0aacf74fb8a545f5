/*
 * A TextureView that owns a native paint board and draws it on a dedicated handler thread, through
 * an EGL context shared with that native board. When the surface becomes available, a fresh thread
 * is started. Its first task waits for any earlier paint thread to finish and then makes the EGL
 * surface current, and a render loop then draws a frame and swaps buffers every 33 ms. Touch
 * events turn into stroke calls on the board and are passed on to the listener. Release frees the
 * board, posts GL teardown to the paint thread (which quits its looper and clears mHandler), then
 * notifies the listener. mHandler is shared by the UI and paint threads and is cleared under the
 * view's lock.
 */
package com.dalveren.sz.sspeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.sz.sargeras.render.EglBase;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class SSPEditorPaintingView extends TextureView implements TextureView.SurfaceTextureListener {

    @Keep
    public interface IOperatorListener {
        void onOperator(MotionEvent event);

        void onSurfaceChanged(int width,int height);
        void onEvent(int eventCode, int paintState, String msg);
        void onRelease();
    }

    private final static String TAG = SSPEditorPaintingView.class.getSimpleName();
    private final static String PAINT_THREAD_NAME = "PAINTING_THREAD";

    private IOperatorListener mOperatorListener = null;
    private final SSPEditorPaintBoardNative mPaintBoardNative;
    /**
     * Handler on the current paint thread's looper, or null when no paint thread is running. Every
     * GL task, dump task and render task is posted through it.
     */
    private Handler mHandler = null;
    private EglBase mEglBase = null;

    /**
     * Pause between render frames, roughly 30 frames per second.
     */
    private long mDelayMs = 33;
    /**
     * Last touch position in view pixels, used as the start of the next drawn segment.
     */
    private float mLastX = 0, mLastY = 0;

    public SSPEditorPaintingView(Context context) {
        this(context, null);
    }

    public SSPEditorPaintingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Applies the thread fix, when enabled, before starting the thread.
    public static void startThreadWithFix(HandlerThread paintThread) {
        // If applying the fix throws, the exception is reported and the thread is still started.
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(paintThread);
            }
        } catch (Throwable throwable) {
            ApmLogger.getInstance().reportException(throwable);
        }
        paintThread.start();
    }

    public SSPEditorPaintingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintBoardNative = new SSPEditorPaintBoardNative();
        setSurfaceTextureListener(this);
    }

    private void dumpOnPaintThread(Bitmap[] dumpBitmap, CountDownLatch countDownLatch) {
        // Runs on the paint thread. The latch releases the caller waiting in dump once the bitmap
        // slot is filled.
        dumpBitmap[0] = mPaintBoardNative.dump();
        countDownLatch.countDown();
    }

    private void createEglSurface(SurfaceTexture surfaceTexture) {
        try {
            // The EglBase is built only once per paint thread, then made current on every call.
            if (null == mEglBase) {
                mEglBase = EglBase.create(new com.dalveren.sz.sargeras.render.NativeEgl.Context(mPaintBoardNative.sharedEGLContextWithNative()), EglBase.CONFIG_DEFAULT);
                mEglBase.createSurface(surfaceTexture);
            }
            try {
                mEglBase.makeCurrent();
            } catch (Exception ex) {
                // On failure the EglBase is released and set to null, so the next attempt builds a
                // new one instead of reusing a broken one.
                mEglBase.release();
                mEglBase = null;
                printStackTraceSafely(ex);
                throw ex;
            }
        } catch (Exception e) {
            SSPEditorLogger.e(TAG, "create egl surface exception: ", e);
            // Any failure ends the paint thread. quitSafely lets messages already due run and
            // drops later ones, such as the delayed render task.
            mHandler.getLooper().quitSafely();
        }
    }

    @NonNull
    public SSPEditorPaintBoardNative getPaintBoardNative() {
        return mPaintBoardNative;
    }

    private void releaseGlOnThread() {
        if (null != mEglBase) {
            mEglBase.release();
            mEglBase = null;
        }

        // quit drops every pending message, including the scheduled render task, so the render
        // loop stops.
        Looper.myLooper().quit();
        synchronized (this) {
            // mHandler is cleared only if it still belongs to this thread. A handler created for a
            // newer surface in the meantime is left in place.
            if (mHandler != null && mHandler.getLooper() == Looper.myLooper()) {
                mHandler = null;
            }
        }
    }

    /**
     * Blocks until the earlier paint thread has finished. An interrupt ends the wait early and
     * restores the thread's interrupt flag.
     */
    private static void awaitPaintThreadExit(Looper previousLooper) {
        if (previousLooper == null) {
            return;
        }
        try {
            previousLooper.getThread().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void onDrawFrame() {
        // The native frame is drawn even when no EglBase exists, and buffers are swapped only when
        // one does.
        mPaintBoardNative.drawFrame();
        if (mEglBase != null) {
            mEglBase.swapBuffers(System.nanoTime());
        }
    }

    /**
     * Called from both onDetachedFromWindow and finalize, so it can run twice. The second call's
     * GL step does nothing once mHandler has been cleared.
     */
    synchronized private void release() {
        mPaintBoardNative.release();
        releaseGL();
        if (mOperatorListener != null) {
            mOperatorListener.onRelease();
        }
    }

    private void releaseGL() {
        // The check is repeated under the lock because the paint thread may clear mHandler between
        // the two checks.
        if (mHandler != null) {
            synchronized (this) {
                if (mHandler != null) {
                    mHandler.post(() -> runReleaseGlTask(SSPEditorPaintingView.this));
                }
            }
        }
    }

    /**
     * Requires a running paint thread, since it posts through mHandler, and must not be called on
     * that thread, because the task could not run while the caller waits. It waits at most 500 ms.
     * On timeout or interrupt it returns whatever the slot holds, which is null if the task has
     * not run yet.
     */
    public Bitmap dump() {
        Bitmap[] dumpBitmap = new Bitmap[1];
        CountDownLatch dumpCountDown = new CountDownLatch(1);
        mHandler.post(() -> runDumpTask(SSPEditorPaintingView.this, dumpBitmap, dumpCountDown));
        long dumpStart = System.currentTimeMillis();
        try {
            dumpCountDown.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            SSPEditorLogger.e(TAG, "SSPEditorPaintingView.dump await catch exception: ", e);
        }
        SSPEditorLogger.d(TAG, "dump finish cost: " + (System.currentTimeMillis() - dumpStart));
        return dumpBitmap[0];
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        SSPEditorLogger.d(TAG, "finalize before release");
        release();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        // ACTION_DOWN starts a stroke and records the point without drawing. Each MOVE draws the
        // segment from the last point, normalized by the view size: in a 1000x500 view, moving
        // from (100, 50) to (200, 100) draws (0.1, 0.1) to (0.2, 0.2). UP and CANCEL both end the
        // stroke.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                getPaintBoardNative().beginBrushstroke();
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                getPaintBoardNative().endBrushstroke();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float newX = event.getX();
                float newY = event.getY();
                int width = this.getWidth();
                int height = this.getHeight();
                getPaintBoardNative().renderPoint(mLastX / width, mLastY / height, newX / width, newY / height);
                mLastX = newX;
                mLastY = newY;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                getPaintBoardNative().endBrushstroke();
                break;
            }
            default:
                break;
        }
        // The listener receives every event, including actions that fall into the default branch.
        if (mOperatorListener != null) {
            mOperatorListener.onOperator(event);
        }

        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SSPEditorLogger.d(TAG, "onDetachedFromWindow before release");
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // The old looper is kept so that the new thread's first task can wait for the old thread
        // to finish its pending work before it builds a new EGL surface.
        Looper previousLooper = mHandler != null ? mHandler.getLooper() : null;
        if (mHandler != null) {
            mHandler.getLooper().quitSafely();
            mHandler = null;
        }
        HandlerThread paintThread = new HandlerThread(PAINT_THREAD_NAME);
        startThreadWithFix(paintThread);
        mHandler = new Handler(paintThread.getLooper());
        mHandler.post(() -> {
            awaitPaintThreadExit(previousLooper);
            runSurfaceAvailableTask(SSPEditorPaintingView.this, surface);
        });
        // The render loop is queued behind the setup task on the same thread, so the first frame
        // is drawn after the EGL surface exists.
        mHandler.postDelayed(mRenderRunnable, mDelayMs);
        if (mOperatorListener != null) {
            mOperatorListener.onSurfaceChanged(width,height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // Only the listener is told. The EGL surface and render loop keep running unchanged.
        if (mOperatorListener != null) {
            mOperatorListener.onSurfaceChanged(width,height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (mHandler != null) {
            releaseGL();
        }

        // Returning true lets the TextureView release the SurfaceTexture itself once this callback
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    private final Runnable mRenderRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace markers are written only when this runs on the main thread.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                TraceLogger.begin("run", "com/dalveren/sz/sspeditor/SSPEditorPaintingView$a","runnable");
            }
            long startTime = SystemClock.currentThreadTimeMillis();
            onDrawFrame();
            // The task reschedules itself while a handler exists. Clearing mHandler or quitting
            // the looper ends the loop.
            if (mHandler != null) {
                mHandler.postDelayed(this,mDelayMs);
            }
            CpuAsmEntry.asmRunnableEntry(startTime,"java/lang/Object-com/dalveren/sz/sspeditor/SSPEditorPaintingView$a");
            if (isMainThread) {
                TraceLogger.end("run", "com/dalveren/sz/sspeditor/SSPEditorPaintingView$a","runnable");
            }
        }
    };

    public void setOperatorListener(IOperatorListener operatorListener) {
        mOperatorListener = operatorListener;
    }

    // Stack trace printing is suppressed.
    public static void printStackTraceSafely(Exception ex) {
    }

    /**
     * Posted to the paint thread by dump.
     */
    public static void runDumpTask(SSPEditorPaintingView paintingView, Bitmap[] dumpBitmap, CountDownLatch dumpCountDown) {
        paintingView.dumpOnPaintThread(dumpBitmap, dumpCountDown);
    }

    /**
     * Posted to the paint thread by releaseGL, so GL teardown and looper shutdown run on the
     * thread that owns the context.
     */
    public static void runReleaseGlTask(SSPEditorPaintingView paintingView) {
        paintingView.releaseGlOnThread();
    }

    /**
     * Posted as the first task of each new paint thread in onSurfaceTextureAvailable.
     */
    public static void runSurfaceAvailableTask(SSPEditorPaintingView paintingView, @NonNull SurfaceTexture surface) {
        paintingView.createEglSurface(surface);
    }

    public void setFrameInterval(int samplingRate) {
    }
}
