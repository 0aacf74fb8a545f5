/*
 * Publishes a still image as a video stream by converting a bitmap to YUV on a background thread
 * and passing each frame to a push callback. enableEncoding starts that worker, which sends a
 * frame roughly every 40 ms using the size and format set through setPauseSize and setPauseFormat.
 * disableEncoding interrupts and joins it. With sceneId 0 the worker stops producing frames after
 * 2000 sends, while any other scene sends indefinitely, and scene 1 also uses the active pause
 * image and tags its frames. Most lifecycle methods are no-ops or forward to ViewSourceDefaults.
 */
package com.dalveren.sz.yasea.capture;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZPublisher;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.contract.SSZViewSource;
import com.dalveren.sz.yasea.contract.ViewSourceDefaults;
import com.dalveren.sz.yasea.util.SSZBitmapConverter;

public class SSZImageSource implements SSZViewSource {
    /**
     * Cap for scene 0 only: at one frame per 40 ms sleep, 2000 sends last at least 80 seconds
     * before the worker keeps looping without sending.
     */
    private static final int MAX_SEND_IMAGE_TIMES = 2000;
    private SSZBitmapConverter sszBitmapEncoder;
    private SSZPublisher mPublisher;

    private Thread pauseWorker;
    /**
     * Volatile because isInPauseImage may read it from a thread other than the one that toggles
     * encoding.
     */
    private volatile boolean mIsEncoding = false;

    private int mWidth;
    private int mHeight;
    private int mVideoFormat;

    private int mPauseTime = 0;
    private int mPauseFlag = 0;
    private int mPauseFps = 0;
    private int sceneId = 0;

    public SSZPushSource.PushSourceCallback mPushSourceCallback;

    public SSZImageSource(SSZPublisher publisher, SSZLivePushConfig mPushConfig) {
        mPublisher = publisher;
        sszBitmapEncoder = new SSZBitmapConverter(mPushConfig.getPauseImg());
        mPauseTime = mPushConfig.getPauseTime();
        mPauseFlag = mPushConfig.getPauseFlag();
        mPauseFps = mPushConfig.getPauseFps();
    }

    /**
     * With a null bitmap the constructor returns before anything is assigned, leaving the
     * publisher and converter null; the worker then sends nothing but still counts each pass.
     */
    public SSZImageSource(SSZPublisher publisher, SSZLivePushConfig mPushConfig,Bitmap pausebitmap) {
        if(pausebitmap == null){
            return;
        }
        mPublisher = publisher;
        sszBitmapEncoder = new SSZBitmapConverter(pausebitmap);
        mPauseTime = mPushConfig.getPauseTime();
        mPauseFlag = mPushConfig.getPauseFlag();
        mPauseFps = mPushConfig.getPauseFps();
    }

    public SSZImageSource(SSZPublisher publisher, SSZLivePushConfig mPushConfig,int sceneId,int pauseTime,int fps) {
        mPublisher = publisher;
        // Scene 1 selects the active pause image, every other scene the regular one; pause time
        // and fps come from the arguments rather than the config.
        sszBitmapEncoder = new SSZBitmapConverter(sceneId == 1 ? mPushConfig.getActivePauseImg() : mPushConfig.getPauseImg());
        mPauseTime = pauseTime;
        mPauseFlag = mPushConfig.getPauseFlag();
        mPauseFps = fps;
        this.sceneId = sceneId;
    }

    @Override
    public void setPushSourceCallback(SSZPushSource.PushSourceCallback callback) {
        mPushSourceCallback = callback;
    }

    @Override
    public void stopSource(boolean flag) {
        // The flag is ignored; stopping the source only stops the frame worker.
        disableEncoding();
    }

    @Override
    public boolean startSource() {
        // Always reports false and starts nothing; frames begin only through enableEncoding.
        return false;
    }

    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public final void notifyVideoCacheState(int state) {
        ViewSourceDefaults.notifyVideoCacheState(this, state);
    }

    @Override
    public final void disableAudioEchoCancell(boolean enable, boolean useHardwareEC, int androidAudioMode) {
        ViewSourceDefaults.disableAudioEchoCancell(this, enable, useHardwareEC, androidAudioMode);
    }

    @Override
    public final boolean playSound(String str) {
        return ViewSourceDefaults.playSound(this, str);
    }

    @Override
    public final boolean resume(int i) {
        return ViewSourceDefaults.resume(this, i);
    }

    @Override
    public final boolean pause(int i) {
        return ViewSourceDefaults.pause(this, i);
    }

    @Override
    public void disableEncoding() {
        // If the calling thread is interrupted while joining, its interrupt status is restored and
        // the method returns early, leaving pauseWorker set and mIsEncoding true.
        if (pauseWorker != null) {
            pauseWorker.interrupt();
            try {
                pauseWorker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            pauseWorker = null;
        }
        mIsEncoding = false;
    }

    @Override
    public void enableEncoding() {
        // A new thread replaces any earlier pauseWorker reference, so disableEncoding can stop
        // only the most recently started worker.
        pauseWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    TraceLogger.beginTrace("run", "com/dalveren/sz/yasea/capture/SSZImageSource$1", "runnable");
                }
                // The count rises only after a send attempt completes without an exception, so
                // failed conversions do not use up the scene-0 cap.
                int sendCount = 0;//异常时候不记录

                long t = SystemClock.currentThreadTimeMillis();
                while (!Thread.interrupted()) {
                    // Until a callback is attached no frame is produced and sendCount does not
                    // advance.
                    if (mPushSourceCallback == null) {
                        continue;
                    }
                    try {
                        if (sendCount < MAX_SEND_IMAGE_TIMES || sceneId != 0) {
                            if (sszBitmapEncoder != null) {
                                // Width, height and format are read on every pass, so setPauseSize
                                // and setPauseFormat should run before enableEncoding; otherwise
                                // they are still zero.
                                byte[] data = sszBitmapEncoder.bitmap2yuv(mVideoFormat,mWidth, mHeight);
                                mPushSourceCallback.onGetVideoFrame(new SSZAVFrame.SSZVideoFrame(0, 0, data, 0, data.length, mWidth, mHeight, mVideoFormat, sceneId == 1 ? 1 : 0));
                            }
                            sendCount++;
                        }
                        // An interrupt during this sleep arrives as InterruptedException and
                        // breaks the loop; one arriving between sleeps is caught by
                        // Thread.interrupted() at the top.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        // stack traces are suppressed
                        break;
                    } catch (Exception ex) {
                        // stack traces are suppressed
                    }
                }
                CpuAsmEntry.asmRunnableEntry(t, "java/lang/Object-com/dalveren/sz/yasea/capture/SSZImageSource$1");
                if (isMainThread) {
                    TraceLogger.endTrace("run", "com/dalveren/sz/yasea/capture/SSZImageSource$1", "runnable");
                }
            }
        });
        try {
            // A failure in ThreadFixer is reported but does not prevent the worker from starting.
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(pauseWorker);
            }
        } catch (Throwable ex) {
            ApmLogger.getInstance().reportException(ex);
        }
        pauseWorker.start();
        // Set only after start(), so isInPauseImage turns true once the worker is already running.
        mIsEncoding = true;
    }

    public boolean isInPauseImage() {
        return mIsEncoding;
    }

    public void setPauseFormat(int format) {
        mVideoFormat = format;
    }

    public void setPauseSize(int w, int h) {
        mWidth = w;
        mHeight = h;
    }

}
