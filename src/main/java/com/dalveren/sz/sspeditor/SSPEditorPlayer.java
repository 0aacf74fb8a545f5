/*
 * Drives a native timeline player through a long handle created in the constructor. Each call is
 * forwarded only while the native library reports loaded and the handle is nonzero; otherwise it
 * returns -1, 0, NONE or an empty map. Native events reach notifyEventToSSPEPlayerEvent, which
 * replays them to the listener on the main thread and starts deferred playback on READY. Two
 * monitor handshakes tie threads together: stop waits on this until releaseGLResource signals, and
 * dumpCurrentFrame waits on mDumpObj until drawFrame captures a bitmap. release, and finalize as a
 * backstop, delete the native player and zero the handle, after which every call takes its
 * fallback path.
 */
package com.dalveren.sz.sspeditor;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.draftbox.DraftBoxNativeLoader;
import com.dalveren.sz.sargeras.render.SSPEditorGLContext;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频播放组件，播放时间线的视频帧，可以进行整个时间线的播放，也提供了seek，方便查看指定时间的时间线帧图。
 */
@Keep
public class SSPEditorPlayer {
    private static final String TAG = "SSPEditorPlayer";
    /**
     * Main-looper handler, so listener callbacks run on the main thread whatever thread delivers
     * the event.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Records that the caller wants playback. play sets it; pause, stop and an ENDED event clear
     * it; a READY event reads it to start playback that was requested too early.
     */
    private final AtomicBoolean needsToPlay = new AtomicBoolean(false);
    /**
     * Monitor for the frame-dump handshake between dumpCurrentFrame and drawFrame; it guards
     * mDumpReady, mDumpRequest and mDumpBitmap.
     */
    private final Object mDumpObj = new Object();
    /**
     * Zero means no native player was created or it has been deleted. The field is volatile, so a
     * clear made by release or finalize is seen by other threads.
     */
    private volatile long mNativePlayer = 0;
    private boolean mDumpReady = false;
    private boolean mDumpRequest = false;
    private Bitmap mDumpBitmap = null;
    /**
     * dumpCurrentFrame waits 5 ms at a time and gives up once its counter passes this value, that
     * is after 101 waits, about half a second.
     */
    private static final long mDumpRetryCount = 100;
    private SSPEditorPlayerEventListener mPlayerEventListener;
    /**
     * releaseGLResource sets this and nothing here clears it, so once it is set every later stop
     * skips its wait.
     */
    private boolean hasReleaseGL = false;


    private native long createNativePlayer();

    private native void bindOnEventNative(long nativePlayer, SSPEditorPlayer player);

    private native void drawFrameNative(long nativePlayer);

    private native void setRenderSizeNative(long nativePlayer, int width, int height);

    private native int renderWidthNative(long nativePlayer);

    private native int renderHeightNative(long nativePlayer);

    private native void updateTimelineNative(long nativePlayer, SSPEditorTimeline timeline);

    private native void seekNative(long nativePlayer, float timeSeconds);

    private native void seekAndIsAccurateNative(long nativePlayer, float timeSeconds, boolean isAccurate);

    private native void setVolumeNative(long nativePlayer, float volume);

    private native void setApplicationStatusNative(long nativePlayer, int status);

    private native void setMuteNative(long nativePlayer, boolean isMute);

    private native void setLoopNative(long nativePlayer, int loop);

    private native Bitmap dumpCurrentFrameNative(long nativePlayer);

    private native double getCurrentTimeNative(long nativePlayer);

    private native double getDurationNative(long nativePlayer);

    private native int getCurrentStatusNative(long nativePlayer);

    private native void playNative(long nativePlayer);

    private native void pauseNative(long nativePlayer);

    private native void stopNative(long nativePlayer);

    private native void deleteNativePlayer(long nativePlayer);

    private native void releaseGLResourceNative(long nativePlayer);

    private native void getDumpDiagnosisResultNative(long nativePlayer, SSPEditorDiagnosisResult result);

    private native HashMap<String, SSPEditorParameterValue> getNativeTextConfig(long nativePlayer, String configType);

    private native HashMap<String, SSPEditorParameterValue> getNativePackageConfig(long nativePlayer, String pngName);

    public SSPEditorPlayer() {
        // Creation checks the DraftBox loader, while the other methods check SargerasNativeLoader.
        // If the library is missing, the handle stays 0 and every method takes its fallback.
        if (DraftBoxNativeLoader.isLoaded()) {
            mNativePlayer = createNativePlayer();
            if (mNativePlayer != 0) {
                bindOnEventNative(mNativePlayer, this);
            }
        } else {
            SSPEditorLogger.e(TAG, "isLoadedNative failed load so");
        }
    }

    /**
     * 更新时间线数据
     * @param timeline 视频时间线
     * @return 0 成功，-1 失败
     */
    public int updateTimeline(final SSPEditorTimeline timeline) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            updateTimelineNative(mNativePlayer, timeline);

            return 0;
        }

        return -1;
    }

    /**
     * 指定时间绘制一帧
     * @param timeSeconds 指定时间
     * @return 0 成功，-1 失败
     */
    public int seek(float timeSeconds) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            seekNative(mNativePlayer, timeSeconds);

            return 0;
        }

        return -1;
    }

    /**
     * 指定时间绘制一帧
     * @param timeSeconds 指定时间
     * @param isAccurate true:精准seek false:不精准
     * @return 0 成功，-1 失败
     */
    public int seek(float timeSeconds, boolean isAccurate) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            seekAndIsAccurateNative(mNativePlayer, timeSeconds, isAccurate);

            return 0;
        }

        return -1;
    }

    /**
     * 修改播放器时间线音量
     *
     * @param volume 音量
     * @return 0 成功，-1 失败
     */
    public int setVolume(float volume) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            setVolumeNative(mNativePlayer, volume);

            return 0;
        }

        return -1;
    }

    /**
     * 设置当前 APP 是处于显示还是隐藏状态
     * @param type AppActivityStatusType
     */
    public synchronized void setApplicationStatus(@SSPEditorPlayerApplicationStatusType int type) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            setApplicationStatusNative(mNativePlayer, type);
        }
    }

    /**
     * 设置播放器静音
     * @param isMute 是否静音，true: 静音
     * @return 0 成功，-1 失败
     */
    public int setMute(boolean isMute) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            setMuteNative(mNativePlayer, isMute);

            return 0;
        }

        return -1;
    }

    /**
     * 是否循环播放
     * @param isLoop true: 循环播放， false: 不循环播放
     * @return 0 成功，-1 失败
     */
    public int setLoop(boolean isLoop) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            // The native side takes loop as an int: 1 for true, 0 for false.
            setLoopNative(mNativePlayer, isLoop ? 1 : 0);

            return 0;
        }

        return -1;
    }

    public int setRenderWidthAndHeight(int width, int height) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            setRenderSizeNative(mNativePlayer, width, height);

            return 0;
        }

        return -1;
    }

    /**
     * 播放
     * @return 0 成功，-1 失败
     */
    public int play() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            // Marked before playNative so that a READY event arriving later calls playNative
            // again.
            needsToPlay.set(true);
            playNative(mNativePlayer);

            return 0;
        }

        return -1;
    }

    /**
     * 暂停
     * @return 0 成功，-1 失败
     */
    public int pause() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            needsToPlay.set(false);
            pauseNative(mNativePlayer);

            return 0;
        }

        return -1;
    }

    /**
     * 停止播放
     * @return 0 成功，-1 失败
     */
    public synchronized int stop() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            long startTimeStamp;
            // Once GL resources are released, stop does not wait. Otherwise it waits up to 500 ms
            // on this object; the wait gives up the monitor, so releaseGLResource can enter its
            // synchronized block and notify.
            if (hasReleaseGL) {
                SSPEditorLogger.w(TAG, "waitReleaseGL hasReleaseGL");
            } else {
                startTimeStamp = System.currentTimeMillis();

                try {
                    this.wait(500);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and is only printed; the stop still goes
                    // ahead.
                    e.printStackTrace();
                } finally {
                    long timeElapsed = System.currentTimeMillis() - startTimeStamp;
                    SSPEditorLogger.i(TAG, "waitReleaseGL done :timeElapsed: " + timeElapsed);
                }
            }

            // Runs whether the wait ended by notify, by timeout or by interrupt.
            needsToPlay.set(false);
            stopNative(mNativePlayer);
            return 0;
        }

        return -1;
    }

    /**
     * 生成一帧当前视频帧图片
     * @return Bitmap
     */
    public Bitmap dumpCurrentFrame() {
        synchronized (mDumpObj) {
            // If another caller's request is still pending, this call does not wait and returns
            // whatever bitmap is held, which may be null or an earlier frame.
            if (!mDumpRequest) {
                this.mDumpRequest = true;
                this.mDumpReady = false;
                long count = 0L;

                // Each 5 ms wait releases mDumpObj so drawFrame can enter, capture the frame, set
                // mDumpReady and notify.
                while (!mDumpReady) {
                    // On timeout, clears the pending request and marks it ready, so the next call
                    // starts a fresh request.
                    if (count > mDumpRetryCount) {
                        mDumpRequest = false;
                        mDumpReady = true;
                        mDumpObj.notifyAll();
                        break;
                    }

                    ++count;

                    try {
                        mDumpObj.wait(5);
                    } catch (Exception e) {
                        // Any exception from wait, such as an interrupt, returns null instead of
                        // the held bitmap.
                        return null;
                    }
                }
            }
        }

        // Read after leaving the lock; after a timeout this is the previous capture or null.
        return mDumpBitmap;
    }

    /**
     * 释放播放器
     */
    public synchronized void release() {
        // Holds this monitor, so it cannot run while drawFrame, getDumpDiagnosisResult or
        // setApplicationStatus is inside its native call. Zeroing the handle sends every later
        // call to its fallback.
        if (mNativePlayer != 0 && SargerasNativeLoader.isLoaded()) {
            deleteNativePlayer(mNativePlayer);
            mNativePlayer = 0;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Performs the same delete as release; a handle already zeroed by release makes this a
        // no-op, so the native player is deleted only once.
        if (mNativePlayer != 0 && SargerasNativeLoader.isLoaded()) {
            deleteNativePlayer(mNativePlayer);
            mNativePlayer = 0;
        }
    }

    /**
     * 释放渲染资源
     */
    public void releaseGLResource() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            // Releases native GL resources first, then under this monitor wakes any waiting stop
            // and sets hasReleaseGL so later stops do not wait.
            releaseGLResourceNative(mNativePlayer);

            synchronized (this) {
                try {
                    this.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hasReleaseGL = true;
            }

        }
    }

    /**
     * 获取当前时间
     * @return 当前时间
     */
    public double getCurrentPosition() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            return getCurrentTimeNative(mNativePlayer);
        }

        // -1 marks an unavailable player, distinct from a valid position of 0.
        return -1;
    }

    /**
     * 获得播放器当前状态
     * @return
     */
    public @SSPEditorPlayerStatusType int getCurrentStatus(){
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            return getCurrentStatusNative(mNativePlayer);
        }

        return SSPEditorPlayerStatusType.NONE;
    }

    /**
     * 获取整个时间线的时长
     * @return 整个时间线的时长
     */
    public double getDuration() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            return getDurationNative(mNativePlayer);
        }

        return -1;
    }

    /**
     * 设置播放监听
     * @param ll 监听
     */
    public void setPlayEventListener(SSPEditorPlayerEventListener ll) {
        this.mPlayerEventListener = ll;
    }

    /**
     * 获取当前渲染宽度
     * @return 宽度
     */
    public int renderWidth() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            return renderWidthNative(mNativePlayer);
        }

        return 0;
    }

    /**
     * 获取当前渲染高度
     * @return
     */
    public int renderHeight() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            return renderHeightNative(mNativePlayer);
        }

        return 0;
    }

    public synchronized void drawFrame() {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            // Draws first so that a pending dump captures the frame just drawn.
            drawFrameNative(mNativePlayer);
            synchronized (mDumpObj) {
                // Serves at most one pending request per draw: it clears the flag, takes a bitmap
                // from the native side, then marks the request ready and wakes the waiting
                // dumpCurrentFrame.
                if (mDumpRequest) {
                    mDumpRequest = false;
                    if (mDumpBitmap != null && mDumpBitmap.isRecycled()) {
                        mDumpBitmap.recycle();
                        mDumpBitmap = null;
                    }

                    mDumpBitmap = dumpCurrentFrameNative(mNativePlayer);
                    mDumpReady = true;
                    mDumpObj.notifyAll();
                }

            }
        }
    }

    /**
     * Fills the caller's object in place; when the player is unavailable the object is left
     * untouched.
     */
    public synchronized void getDumpDiagnosisResult(SSPEditorDiagnosisResult result) {
        if (SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
            getDumpDiagnosisResultNative(mNativePlayer, result);
        }
    }

    /**
     * 获取文字配置
     * @param configType 配置类型
     * @return
     */
    public HashMap<String, SSPEditorParameterValue> getTextConfig(String configType) {
        if (0L != mNativePlayer && SargerasNativeLoader.isLoaded()) {
            return getNativeTextConfig(mNativePlayer, configType);
        }

        // The fallback is a new empty map rather than null.
        return new HashMap();
    }

    /**
     * 获得素材包配置
     * @param pngName 名称
     * @return
     */
    public HashMap<String, SSPEditorParameterValue> getPackageConfig(String pngName) {
        if (0L != mNativePlayer && SargerasNativeLoader.isLoaded()) {
            return getNativePackageConfig(mNativePlayer, pngName);
        }

        return new HashMap();
    }

    /**
     * 事件接收
     * @param eventFlag 事件类型
     * @param errorCode 错误码
     * @param errorMSg 错误信息
     * @param progress 进度
     */
    public void notifyEventToSSPEPlayerEvent(final int eventFlag, final int errorCode, final String errorMSg, final float progress) {
        // The listener is checked twice: here to avoid posting when none is set, and again inside
        // run because it may be replaced or cleared before the posted task runs.
        if (mPlayerEventListener != null) {
            mHandler.post(new Runnable() {
                public void run() {
                    if (SSPEditorPlayer.this.mPlayerEventListener != null) {
                        // An ENDED event clears the play intent so that a later READY does not
                        // restart playback.
                        if (SSPEditorPlayerEventType.ENDED == eventFlag && needsToPlay.get()) {
                            needsToPlay.set(false);
                        }

                        // 107 and 108 equal PROGRESS_UPDATE and ERROR. After its specific
                        // callback, each of these still reaches onPlayerStateChanged, as every
                        // other event code does.
                        if (107 == eventFlag) {
                            mPlayerEventListener.onProgressUpdate(progress);
                        }

                        if (108 == eventFlag) {
                            mPlayerEventListener.onError(errorCode, errorMSg);
                        }

                        SSPEditorPlayer.this.mPlayerEventListener.onPlayerStateChanged(eventFlag);

                        // Deferred start: if play was called and not cancelled, READY calls
                        // playNative again. The handle is rechecked because release may have run
                        // since the task was posted.
                        if (SSPEditorPlayerEventType.READY == eventFlag && needsToPlay.get()) {
                            if(SargerasNativeLoader.isLoaded() && mNativePlayer != 0) {
                                playNative(mNativePlayer);
                            }else {
                                String.format("Player is invalid");
                            }
                        }
                    }
                }
            });
        }
    }

    public int getBusinessId() {
        // Returns the player constant from SSPEditorGLContext regardless of native state.
        return SSPEditorGLContext.CONTEXT_BUSINESS_PLYAYER;
    }

    public void onRendererResume() {

    }

    public void onRendererPause() {

    }
}
