/*
 * Captures microphone PCM on a dedicated worker thread and hands each chunk to a push callback,
 * either as recorded data or as silence while muted. enableEncoding starts the worker, which opens
 * the recorder through createMic, loops over reads, and calls releaseMic when it exits.
 * disableEncoding interrupts and joins that worker. The worker is also the only place that acts on
 * a queued playSound request and on the timed switch back from playback mode, so sound playback
 * and recorder restarts happen between reads on the capture thread. The mute, encoding and
 * playback flags are shared with pause, resume and setMute callers on other threads.
 */
package com.dalveren.sz.yasea.capture;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.dalveren.app.apm.ApmReporter;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.shopeexlog.config.XLog;
import com.dalveren.sz.videoutils.SSZEncoderUtils;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZAudioConfig;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.contract.SSZViewSource;
import com.dalveren.sz.yasea.contract.ViewSourceDefaults;
import com.dalveren.sz.yasea.contract.monitor.SSZSourceMonitor;
import com.dalveren.szconfigurationcenter.ConfigurationCenter;
import com.dalveren.szconfigurationcenter.network.CommonBlackListModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPushSdkExtendModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPushSdkModel;

import java.nio.ByteBuffer;

/**
 * Implements SSZViewSource as an audio-only source, so the start and destroy hooks are empty and
 * capture is driven by enableEncoding and disableEncoding.
 */
public class SSZAudioSource implements SSZViewSource {

    private static final String TAG = "SSZAudioSource";
    /**
     * Each read covers one hundredth of a second: at 48000 Hz that is 480 frames per read.
     */
    private static final int BUFFERS_PER_SECOND = 100;
    /**
     * The recorder's internal buffer is at least twice the platform minimum, so short stalls in
     * the read loop do not overrun it.
     */
    private static final int BUFFER_SIZE_FACTOR = 2;
    /**
     * Default time the recorder stays in playback mode after a sound starts before checkIsRestart
     * switches it back to the MIC source.
     */
    private static final int DEFAULT_RESTART_INTERVAL_MS = 10000;
    public static final int DEFAULT_AUDIO_AEC_SOURCE = 7;
    public static final int DEFAULT_AUDIO_FORMAT = 2;
    public static final int DEFAULT_AUDIO_SOURCE = 1;
    /**
     * Enabled on each new recorder session id and released in releaseMic.
     */
    private final SSZAudioEffects effects = new SSZAudioEffects();
    public SSZPushSource.PushSourceCallback mPushSourceCallback;
    private AudioRecord audioRecord;
    private SSZAudioConfig sszAudioConfig;
    /**
     * Volatile because the worker thread reads it on every chunk while pause, resume and setMute
     * write it from other threads.
     */
    private volatile boolean isMute;
    /**
     * Direct buffer holding exactly one 10 ms chunk; its backing array is passed straight to the
     * callback, so it is reused for every read.
     */
    private ByteBuffer byteBuffer;
    /**
     * Zero-filled array of the same capacity, sent in place of recorded data while muted.
     */
    private byte[] emptyBytes;
    private Thread audioWorker;
    private SSZSourceMonitor sszSourceMonitor;
    /**
     * Kept so restartAudioRecord builds its replacement recorder with the same size that createMic
     * computed.
     */
    private int bufferSize;
    private volatile boolean isUseAgc = false;
    private Context mContext;
    private AudioManager audioManager;
    /**
     * Stream volume to restore on release; -1 means the volume was not changed and nothing needs
     * restoring.
     */
    private int audioOriginVolume = -1;
    private volatile boolean mIsEncoding = false;
    private boolean mDisableAudioEchoCancell = false;
    /**
     * True by default, which turns off the playback restart logic until disableAudioEchoCancell
     * supplies other values.
     */
    private boolean mDisableAudioPlayRestart = true;
    private int mRestartIntervalMs = DEFAULT_RESTART_INTERVAL_MS;
    public MediaPlayer mediaPlayer;
    private String mPlayFilePath;
    /**
     * Time the latest sound started, used by checkIsRestart to measure the restart interval.
     */
    private long mLastPlayTime;
    /**
     * True while the recorder was reopened with the VOICE_COMMUNICATION source for playback; only
     * a successful restartAudioRecord changes it.
     */
    private volatile boolean mIsAudioPlayingState = false;
    /**
     * Set by playSound on the caller's thread and consumed by the worker loop, which does the
     * actual playback.
     */
    private volatile boolean mNeedPlaySound = false;
    /**
     * Native AGC handle: -1 means never opened, 0 means closed; AGC is applied and closed only
     * while the handle is positive.
     */
    private long mAgcHandler = -1;
    // Set when the mic is released while muted, cleared again on resume
    private volatile boolean releaseAudioWhilePause = false;

    /**
     * The initial mute state comes from the config. With a null context no AudioManager is
     * obtained, and all volume raising and restoring is skipped.
     */
    public SSZAudioSource(Context context, SSZSourceMonitor sourceMonitor, SSZAudioConfig config) {
        this.sszSourceMonitor = sourceMonitor;
        this.sszAudioConfig = config;
        this.isMute = config.isMute;
        XLog.info(TAG, "isMute in constructor: isMute = " + isMute);
        mContext = context;
        if (mContext != null) {
            audioManager = (AudioManager) context.getSystemService(mContext.AUDIO_SERVICE);
        }
    }

    /**
     * Returns true while in playback mode. Once the interval has passed since the sound started,
     * for example 10000 ms after a start at time t, the next call at t + 10000 or later reopens
     * the recorder with the MIC source. A successful restart clears the playback state, so later
     * calls return false.
     */
    private boolean checkIsRestart() {
        if (!mDisableAudioPlayRestart) {
            if (mIsAudioPlayingState) {
                long duration = System.currentTimeMillis() - mLastPlayTime;
                if (duration >= mRestartIntervalMs) {
                    restartAudioRecord(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs from the worker loop, so a request queued by playSound starts at most one read later.
     */
    private void checkPlaySound() {
        if (mNeedPlaySound) {
            playSoundImpl();
        }
    }

    /**
     * Sizes the buffers, opens and starts the recorder, raises the volume, and opens AGC for
     * supported rates. Any failure releases what was acquired, reports an open failure to the
     * monitor, and returns false, which leaves mIsEncoding false.
     */
    private boolean createMic() {
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        final int bytesPerSample = getBytesPerSample(audioFormat);
        final int channelCount =
                sszAudioConfig.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        final int bytesPerFrame = channelCount * bytesPerSample;
        // Example: 48000 Hz stereo 16-bit gives 480 frames of 4 bytes each, so the chunk is 1920
        // bytes.
        final int framesPerBuffer = sszAudioConfig.sampleRate / BUFFERS_PER_SECOND;
        byteBuffer = ByteBuffer.allocateDirect(bytesPerFrame * framesPerBuffer);
        // The read loop passes byteBuffer.array() to the callback, so a buffer without an
        // accessible array cannot be used.
        if (!(byteBuffer.hasArray())) {
            return false;
        }
        emptyBytes = new byte[byteBuffer.capacity()];
        // Get the minimum buffer size required for the successful creation of an AudioRecord object.
        final int minBufferSize = AudioRecord.getMinBufferSize(sszAudioConfig.sampleRate,
                sszAudioConfig.channel, audioFormat);
        if (minBufferSize == AudioRecord.ERROR
                || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            return false;
        }

        // Example: a platform minimum of 3840 bytes and a 1920-byte chunk give max(7680, 1920) =
        // 7680.
        int bufferSizeInBytes =
                Math.max(BUFFER_SIZE_FACTOR * minBufferSize, byteBuffer.capacity());
        XLog.info(TAG, "bufferSizeInBytes: " + bufferSizeInBytes);
        //noinspection ExternalAudioSource
        bufferSize = bufferSizeInBytes;
        try {
            // With restart disabled, the source is fixed for the session: VOICE_COMMUNICATION
            // unless echo cancelling is disabled. With restart enabled, capture starts on MIC and
            // switches to VOICE_COMMUNICATION only around playback through restartAudioRecord.
            if (mDisableAudioPlayRestart) {
                if (mDisableAudioEchoCancell) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sszAudioConfig.sampleRate,
                            sszAudioConfig.channel, audioFormat, bufferSizeInBytes);
                } else {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sszAudioConfig.sampleRate,
                            sszAudioConfig.channel, audioFormat, bufferSizeInBytes);
                }

            } else {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sszAudioConfig.sampleRate,
                        sszAudioConfig.channel, audioFormat, bufferSizeInBytes);
            }
            // Raises the stream chosen by MODE_NORMAL to its maximum and remembers the old level,
            // which releaseAudioResources restores.
            if (audioManager != null) {
                int curVolume = audioManager.getStreamVolume(AudioManager.MODE_NORMAL);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.MODE_NORMAL);

                if (curVolume != maxVolume) {
                    audioOriginVolume = curVolume;
                    audioManager.setStreamVolume(AudioManager.MODE_NORMAL, maxVolume, 0);
                }
            }
        } catch (IllegalArgumentException e) {
            releaseAudioResources();
            reportSSZAudioRecordInitError("new AudioRecord:" + e.getMessage());
            return false;
        }
        // A constructor that does not throw can still leave the recorder uninitialized, for
        // example with an unsupported rate, so its state is checked explicitly.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            releaseAudioResources();
            reportSSZAudioRecordInitError("audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED");
            return false;
        }

        // Effects attach to the session id before recording starts.
        effects.enable(audioRecord.getAudioSessionId());
        try {
            if (audioRecord != null) {
                audioRecord.startRecording();
            }
        } catch (IllegalStateException e) {
            releaseAudioResources();
            reportSSZAudioRecordInitError("audioRecord.startRecording()" + e.getMessage());
            return false;
        }
        // startRecording can return without throwing and still not be recording, so the recording
        // state is checked as well.
        if (audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            releaseAudioResources();
            reportSSZAudioRecordInitError("audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)");
            return false;
        }
        if (sszSourceMonitor != null) {
            sszSourceMonitor.onSourceOpenSuccess(0);
        }

        // AGC is opened only at 48000, 32000 or 16000 Hz. At any other rate the handle stays at
        // -1, so the worker skips processAgc.
        int sampleRate = sszAudioConfig.sampleRate;
        if (sampleRate == 48000 || sampleRate == 32000 || sampleRate == 16000) {
            mAgcHandler = SSZEncoderUtils.openAgc(0, 255, 2, sampleRate);
            SSZEncoderUtils.setAgcConfig(mAgcHandler, 9, 1, 0);
        }

        // Set only after every step succeeded; pause, resume and stopSource act on this flag.
        mIsEncoding = true;
        return true;
    }

    /**
     * createMic only passes 16-bit PCM, which gives 2; unknown formats also fall back to 2.
     */
    private static int getBytesPerSample(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_16BIT:
            case AudioFormat.ENCODING_IEC61937: // same size as stereo PCM
                return 2;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            case AudioFormat.ENCODING_INVALID:
            default:
                return 2;
        }
    }

    /**
     * Runs on the capture thread. It records the start time, switches the recorder to playback
     * mode, and then prepares and starts the player on a separate thread so the blocking prepare
     * does not stall the reads. The request flag is cleared after that thread starts, so the same
     * request is not repeated on the next loop pass.
     */
    private boolean playSoundImpl() {
        mLastPlayTime = System.currentTimeMillis();
        restartAudioRecord(true);

        // This local thread shadows the audioWorker field, so disableEncoding neither interrupts
        // nor joins it.
        Thread audioWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Tracing runs only when this runnable executes on the main looper thread.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceMonitor.begin("run", "com/dalveren/sz/yasea/capture/SSZAudioSource$1", "runnable");
                }
                long startThreadTime = SystemClock.currentThreadTimeMillis();
                try {
                    mediaPlayer.setDataSource(mPlayFilePath);

                    final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build();
                    mediaPlayer.setAudioAttributes(audioAttributes);

                    mediaPlayer.prepare();

                    // Both listeners reset the player so it returns to the idle state and can take
                    // a new data source on the next playSound. onError returns true, which marks
                    // the error as handled so the completion listener is not called as well.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            XLog.info(TAG, "MediaPlayer playSound onCompletion");
                            mediaPlayer.reset();
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {

                            XLog.info(TAG, "MediaPlayer playSound onError " + what + ", " + extra);
                            mp.reset();
                            return true;
                        }
                    });
                    mediaPlayer.start();
                } catch (Exception e) {
                    // stack traces are intentionally not printed
                    XLog.error(TAG, "MediaPlayer playSound failed " + e.toString());
                    // The field is read once into a local so the null check and the reset use the
                    // same reference even if releaseAudioResources clears the field in the
                    // meantime.
                    MediaPlayer player = mediaPlayer;
                    if (player != null) {
                        try {
                            player.reset();
                        } catch (Exception resetError) {
                            XLog.warn(TAG, "MediaPlayer reset failed " + resetError.toString());
                        }
                    }
                }
                // Passes the thread-CPU start time and the runnable's identifier to CpuAsmEntry.
                CpuAsmEntry.asmRunnableEntry(startThreadTime,
                        "java/lang/Object-com/dalveren/sz/yasea/capture/SSZAudioSource$1");
                if (onMainThread) {
                    TraceMonitor.end("run", "com/dalveren/sz/yasea/capture/SSZAudioSource$1", "runnable");
                }
            }
        });
        // A failure in ThreadFixer is only reported to ApmReporter; the thread still starts.
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(audioWorker);
            }
        } catch (Throwable throwable) {
            ApmReporter.getInstance().reportException(throwable);
        }
        audioWorker.start();

        mNeedPlaySound = false;
        return true;
    }

    /**
     * Clears the field before releasing the recorder, restores the saved volume once by resetting
     * it to -1, and stops and drops the media player. It runs on both the failure paths and the
     * normal shutdown path.
     */
    private void releaseAudioResources() {
        XLog.info(TAG, "releaseAudioResources");
        if (audioRecord != null) {
            AudioRecord tmpRecord = audioRecord;
            audioRecord = null;
            tmpRecord.release();
        }
        if (audioManager != null && audioOriginVolume >= 0) {
            try {
                audioManager.setStreamVolume(AudioManager.MODE_NORMAL, audioOriginVolume, 0);
            } catch (Throwable throwable) {
                XLog.warn(TAG, "releaseAudioResources failed " + throwable.toString());
            }
            audioOriginVolume = -1;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Called when the worker exits. It clears mIsEncoding first and notes whether the mic went
     * away while muted, so a later resume can clear the mute even though encoding has stopped.
     */
    private void releaseMic() {
        mIsEncoding = false;
        if (isMute) {
            releaseAudioWhilePause = true;
        }
        // After closing, the handle is set to 0 rather than -1, so it is neither closed twice nor
        // used by the loop.
        if (mAgcHandler > 0) {
            SSZEncoderUtils.closeAgc(mAgcHandler);
            mAgcHandler = 0;
        }

        effects.release();
        releaseAudioResources();
    }

    /**
     * Reports failure code 0 to the monitor, matching the success code that createMic reports.
     */
    private void reportSSZAudioRecordInitError(final String errorMessage) {
        XLog.error(TAG, "Init recording error: " + errorMessage);
        if (sszSourceMonitor != null) {
            sszSourceMonitor.onSourceOpenFail(0);
        }
    }

    /**
     * Reopens the recorder with VOICE_COMMUNICATION for playback or MIC otherwise. It returns
     * false without changes when either disable flag is set, and true without changes when
     * playback is requested while already in playback mode. On failure the recorder is released,
     * so the worker loop sees a null recorder and ends with a record failure.
     */
    private boolean restartAudioRecord(boolean isPlay) {
        XLog.info(TAG, "restartAudioRecord isPlay:" + isPlay + " cur:" + mIsAudioPlayingState);
        if (mDisableAudioEchoCancell || mDisableAudioPlayRestart) {
            XLog.info(TAG, "config is disable, no need to restart");
            return false;
        } else if (isPlay && mIsAudioPlayingState) {
            XLog.info(TAG, "isAlready playing, no need to restart");
            return true;
        }
        try {
            if (audioRecord != null) {
                // The old recorder is stopped and released before a new one is made on the same
                // mic.
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }

            // The same rate, channel mask and stored bufferSize as createMic are used, so the
            // chunk size read by the loop stays valid.
            if (isPlay) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sszAudioConfig.sampleRate,
                        sszAudioConfig.channel, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            } else {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sszAudioConfig.sampleRate,
                        sszAudioConfig.channel, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }

            if (audioManager != null) {
                int curVolume = audioManager.getStreamVolume(AudioManager.MODE_NORMAL);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.MODE_NORMAL);

                if (curVolume != maxVolume) {
                    audioOriginVolume = curVolume;
                    audioManager.setStreamVolume(AudioManager.MODE_NORMAL, maxVolume, 0);
                }
            }

        } catch (IllegalArgumentException e) {
            releaseAudioResources();
            reportSSZAudioRecordInitError("new AudioRecord:" + e.getMessage());
            return false;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            releaseAudioResources();
            reportSSZAudioRecordInitError("audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED");
            return false;
        }

        effects.enable(audioRecord.getAudioSessionId());
        try {
            if (audioRecord != null) {
                audioRecord.startRecording();
            }
        } catch (IllegalStateException e) {
            releaseAudioResources();
            reportSSZAudioRecordInitError("audioRecord.startRecording()" + e.getMessage());
            return false;
        }

        if (audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            releaseAudioResources();
            reportSSZAudioRecordInitError("audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)");
            return false;
        }
        // Recorded only after the new recorder is confirmed to be recording.
        mIsAudioPlayingState = isPlay;
        return true;
    }

    /**
     * Always returns false; capture starts only through enableEncoding.
     */
    @Override
    public boolean startSource() {
        return false;
    }

    /**
     * The pause argument is not used; the worker stops whenever encoding is active.
     */
    @Override
    public void stopSource(boolean pause) {
        if (mIsEncoding) {
            disableEncoding();
        }
    }

    /**
     * Interrupts the worker and waits for it. The loop checks the interrupt flag on each pass and
     * calls releaseMic on exit, so the mic is released by the time join returns. If the calling
     * thread is interrupted while waiting, its flag is restored and the field is left set.
     */
    @Override
    public void disableEncoding() {
        if (audioWorker != null) {
            audioWorker.interrupt();
            try {
                audioWorker.join();
            } catch (InterruptedException e) {
                // stack traces are intentionally not printed
                Thread.currentThread().interrupt();
                return;
            }
            XLog.info(TAG, "disableEncoding");
            audioWorker = null;
        }
    }

    @Override
    public void destory() {

    }

    /**
     * Stops any previous worker first, so this method runs at most one capture thread. AGC use is
     * taken from the remote configuration: it is on only when the Android extend model exists and
     * reports being in the blacklist.
     */
    @Override
    public void enableEncoding() {
        disableEncoding();
        SSZPushSdkModel sszPushSdkModel = ConfigurationCenter.getInstance().pushSdkModel;
        CommonBlackListModel commonBlackListModel = null;
        if (sszPushSdkModel != null) {
            SSZPushSdkExtendModel ext = sszPushSdkModel.getPushSdkExtendModel();
            if (ext != null) {
                commonBlackListModel = ext.getExtendAndroid();
            }
        }
        isUseAgc = null == commonBlackListModel ? false : commonBlackListModel.isInBlackList();
        XLog.info(TAG, "isUseAgc:" + isUseAgc);

        audioWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceMonitor.begin("run", "com/dalveren/sz/yasea/capture/SSZAudioSource$2", "runnable");
                }
                long startThreadTime = SystemClock.currentThreadTimeMillis();
                // Audio priority lowers the chance of reads falling behind the recorder buffer.
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                if (createMic() && audioRecord != null) {
                    int readError = 0;
                    while (!Thread.interrupted()) {
                        // If the recorder was released or stopped, for example after a failed
                        // restartAudioRecord, the loop reports a record failure and exits.
                        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            // Blocks until up to one chunk, for example 1920 bytes, has been read.
                            final int size = audioRecord.read(byteBuffer, byteBuffer.capacity()); // read audio data to send
                            if (size > 0) {
                                // Sends zeros with the same byte count as the read, so downstream
                                // timing continues while muted.
                                if (isMute) {
                                    XLog.info(TAG, "sending muted audio data, isMute:" + isMute);
                                    if (mPushSourceCallback != null) {
                                        mPushSourceCallback.onGetAudioFrame(new SSZAVFrame.SSZAudioFrame(0, 0, emptyBytes, 0, size, 1));
                                    }
                                } else {
                                    // processAgc receives a sample count: 1920 bytes of 16-bit
                                    // data are 960 samples.
                                    if (mAgcHandler > 0 && isUseAgc) {
                                        SSZEncoderUtils.processAgc(mAgcHandler, byteBuffer, size / 2, 0);
                                    }

                                    if (mPushSourceCallback != null) {
                                        mPushSourceCallback.onGetAudioFrame(new SSZAVFrame.SSZAudioFrame(0, 0, byteBuffer.array(), byteBuffer.arrayOffset(), size, 1));
                                        // The same backing array is overwritten by the next read,
                                        // so the callback must consume or copy it before
                                        // returning.
                                        byteBuffer.clear();
                                    }
                                }
                            }
                            // Negative reads are counted over the whole life of the thread, not in
                            // a row; the tenth one reports a record failure and ends the loop.
                            if (size < 0) {
                                readError++;
                                if (readError >= 10) {
                                    if (sszSourceMonitor != null) {
                                        sszSourceMonitor.onSourceRecordFail(0);
                                    }
                                    break;
                                }
                            }
                            // Playback and restart run between reads on this thread, so the
                            // recorder is never swapped while a read is in progress.
                            checkPlaySound();
                            checkIsRestart();
                        } else {
                            if (sszSourceMonitor != null) {
                                sszSourceMonitor.onSourceRecordFail(0);
                            }
                            break;
                        }
                    }
                }
                // Runs on every exit path, including a failed createMic, so the partial state is
                // always released and mIsEncoding is cleared.
                releaseMic();
                CpuAsmEntry.asmRunnableEntry(startThreadTime,
                        "java/lang/Object-com/dalveren/sz/yasea/capture/SSZAudioSource$2");
                if (onMainThread) {
                    TraceMonitor.end("run", "com/dalveren/sz/yasea/capture/SSZAudioSource$2", "runnable");
                }
            }
        });
        try {
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(audioWorker);
            }
        } catch (Throwable throwable) {
            ApmReporter.getInstance().reportException(throwable);
        }
        audioWorker.start();
    }

    /**
     * Delegates to the shared default behavior in ViewSourceDefaults.
     */
    @Override
    public final void notifyVideoCacheState(int cacheState) {
        ViewSourceDefaults.notifyVideoCacheState(this, cacheState);
    }

    // Toggles software AGC processing of captured frames
    public void setAgc(boolean enable) {
        isUseAgc = enable;
    }

    @Override
    public void setPushSourceCallback(SSZPushSource.PushSourceCallback mPushSourceCallback) {
        this.mPushSourceCallback = mPushSourceCallback;
    }

    /**
     * The values are read by the next createMic and by the loop's restart checks; a recorder that
     * is already running keeps its current source.
     */
    @Override
    public void disableAudioEchoCancell(boolean disableAudioEchoCancell, boolean disableAudioPlayRestart, int restartIntervalMs) {
        mDisableAudioEchoCancell = disableAudioEchoCancell;
        mDisableAudioPlayRestart = disableAudioPlayRestart;
        mRestartIntervalMs = restartIntervalMs;
    }

    /**
     * Creates the player on first use, rejects a request while it is playing, and only queues the
     * path. The worker loop starts the actual playback, so nothing plays unless capture is
     * running.
     */
    @Override
    public boolean playSound(String path) {
        XLog.info(TAG, "playSound " + path + " disableCancell:" + mDisableAudioEchoCancell + " disableRestart:"
                + mDisableAudioPlayRestart + " interval:" + mRestartIntervalMs);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (path != null && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                XLog.error(TAG, "playSound is playing already");
                return false;
            }
            mPlayFilePath = path;
            mNeedPlaySound = true;
            return true;
        }
        XLog.error(TAG, "playSound file or mediaplayer is null");
        return false;
    }

    /**
     * Mutes only while encoding and only when the config's pauseFlag has bit value 2 set: 3 & 2 =
     * 2 mutes, while 1 & 2 = 0 does not.
     */
    @Override
    public void pause() {
        if (mIsEncoding) {
            if ((sszAudioConfig.pauseFlag & 2) != 0) {
                isMute = true;
            }
            XLog.info(TAG, "calling pause: isMute = " + isMute);
        }
    }

    /**
     * Clears the mute while encoding. If the worker already ended while muted, it clears that
     * marker and the mute instead, so the next enableEncoding does not start silent.
     */
    @Override
    public void resume() {
        XLog.info(TAG, "receive resume, mIsEncoding is " + mIsEncoding + ", releaseAudioWhilePause is " + releaseAudioWhilePause);
        if (mIsEncoding) {
            if ((sszAudioConfig.pauseFlag & 2) != 0) {
                isMute = false;
            }
            XLog.info(TAG, "calling resume: isMute = " + isMute);
        }
        if (!mIsEncoding && releaseAudioWhilePause) {
            releaseAudioWhilePause = false;
            if ((sszAudioConfig.pauseFlag & 2) != 0) {
                isMute = false;
            }
        }
    }

    /**
     * Ignores its argument and mIsEncoding; only the config's pauseFlag bit decides, and it always
     * returns true.
     */
    @Override
    public boolean pause(int pauseFlag) {
        if ((sszAudioConfig.pauseFlag & 2) != 0) {
            isMute = true;
        }
        XLog.info(TAG, "calling pause: isMute = " + isMute);
        return true;
    }

    /**
     * Mirrors pause(int): the argument is ignored, the config bit decides, and it always returns
     * true.
     */
    @Override
    public boolean resume(int resumeFlag) {
        if ((sszAudioConfig.pauseFlag & 2) != 0) {
            isMute = false;
        }
        XLog.info(TAG, "calling resume: isMute = " + isMute);
        return true;
    }

    /**
     * Logs only when the value actually changes; the worker picks up the new value on its next
     * chunk.
     */
    public void setMute(boolean isMute) {
        if (this.isMute != isMute) {
            this.isMute = isMute;
            XLog.info(TAG, "calling setMute: isMute = " + this.isMute);
        }
    }
}
