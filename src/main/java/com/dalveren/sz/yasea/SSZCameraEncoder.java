/*
 * Wraps an audio, a video and an SEI encoder behind one object that the push source feeds frame by
 * frame. Instances come from Builder, which stores the publisher, monitor and tracking helpers and
 * then calls init, which hands the helpers to the sub-encoders. start must succeed before any
 * frame is encoded, and frames are dropped unless the publisher exists and reports canPush. Config
 * setters update the sub-encoder and raise a flag, and the switch and reboot happen on the next
 * incoming frame. Three remote boolean flags read in init choose between alternative paths, and
 * monitor calls pass 0 for audio, 1 for video and 2 for SEI.
 */
package com.dalveren.sz.yasea;

import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Pair;

import com.velviria.player.config.MMCConfigManager;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZAudioConfig;
import com.dalveren.sz.yasea.contract.SSZEncoder;
import com.dalveren.sz.yasea.contract.SSZPublisher;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.contract.SSZSize;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.SSZVideoStream;
import com.dalveren.sz.yasea.contract.monitor.SSZEncodeMonitor;
import com.dalveren.sz.yasea.encode.SSChanelCallback;
import com.dalveren.sz.yasea.encode.SSZAudioEncoder;
import com.dalveren.sz.yasea.encode.SSZSeiEncoder;
import com.dalveren.sz.yasea.encode.SSZVideoEncoder;
import com.dalveren.sz.yasea.tracking.AudioTrackingDataHelper;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;

public class SSZCameraEncoder {
    private static final String TAG = "SSZCameraEncoder";

    private SSZAudioEncoder mAudioEncoder;

    private SSZVideoEncoder mVideoEncoder;
    private SSZSeiEncoder mSeiEncoder;

    private boolean mCameraFaceFront = true;
    /**
     * Pending bitrate queued by setVideoConfigBitrate; 0 means none is pending, and the next video
     * frame consumes it and resets it to 0.
     */
    private int mNewBitrate = 0;

    /**
     * Set only by a fully successful start and cleared by stop; all three frame handlers check it
     * first.
     */
    private boolean mIsEncoding = false;
    /**
     * Written by the config setters and read on the frame path, hence volatile; the frame handlers
     * clear them once the change has been handled.
     */
    private volatile boolean mAudioEncoderConfigChanged = false;
    private volatile boolean mVideoEncoderConfigChanged = false;

    private SSZPublisher mPublisher;
    private SSZEncodeMonitor sszEncodeMonitor;
    private AudioTrackingDataHelper mAudioTrackingDataHelper;
    private VideoTrackingDataHelper mVideoTrackingDataHelper;

    /**
     * Remote switches read once in init; together they decide how video reconfiguration is
     * triggered and whether the SEI encoder follows video codec changes.
     */
    private volatile boolean enableFormatFixWhileEncoding = false;
    private volatile boolean disableSwitchConfigFix = false;
    private volatile boolean disableSeiCodecTypeFix = false;
    /**
     * Codec type last given to the SEI encoder; it is -1 until start records the video encoder's
     * type.
     */
    private volatile int lastCodecType = -1;

    /**
     * Private so that instances are created only through Builder, which runs init.
     */
    private SSZCameraEncoder() {
    }

    public static class Builder {
        private SSZPublisher _publisher;
        private SSZVideoConfig _videoConfig;
        private SSZAudioConfig _audioConfig;
        private SSChanelCallback _callback;
        private SSZEncodeMonitor _sszEncodeMonitor;
        private AudioTrackingDataHelper _AudioTrackingDataHelper;
        private VideoTrackingDataHelper _VideoTrackingDataHelper;

        public Builder setPublisher(SSZPublisher publisher) {
            this._publisher = publisher;
            return this;
        }

        public Builder setVideoConfig(SSZVideoConfig videoConfig) {
            this._videoConfig = videoConfig;
            return this;
        }

        public Builder setAudioConfig(SSZAudioConfig audioConfig) {
            this._audioConfig = audioConfig;
            return this;
        }

        public Builder setEncodeCallback(SSChanelCallback callback) {
            this._callback = callback;
            return this;
        }

        public Builder setMonitor(SSZEncodeMonitor sszEncodeMonitor) {
            this._sszEncodeMonitor = sszEncodeMonitor;
            return this;
        }

        public Builder setAudioTrackingDataHelper(AudioTrackingDataHelper audioTrackingDataHelper) {
            this._AudioTrackingDataHelper = audioTrackingDataHelper;
            return this;
        }

        public Builder setVideoTrackingDataHelper(VideoTrackingDataHelper videoTrackingDataHelper) {
            this._VideoTrackingDataHelper = videoTrackingDataHelper;
            return this;
        }

        /**
         * The fields are assigned before init because init reads mAudioTrackingDataHelper and
         * mVideoTrackingDataHelper while constructing the sub-encoders; builder values that were
         * never set are passed on as null.
         */
        public SSZCameraEncoder builder() {
            SSZCameraEncoder cameraEncoder = new SSZCameraEncoder();
            cameraEncoder.mPublisher = this._publisher;
            cameraEncoder.sszEncodeMonitor = this._sszEncodeMonitor;
            cameraEncoder.mAudioTrackingDataHelper = this._AudioTrackingDataHelper;
            cameraEncoder.mVideoTrackingDataHelper = this._VideoTrackingDataHelper;
            cameraEncoder.init(this._videoConfig, this._audioConfig, this._callback, this._sszEncodeMonitor);
            return cameraEncoder;
        }
    }


    //--------------视频帧率调整机制---------------//
    private int videoFrameCount;
    private long lastTimeMillis;
    private double mSamplingFps;

    private void calcSamplingFps() {
        if (videoFrameCount == 0) {
            lastTimeMillis = System.nanoTime() / (1000 * 1000);
            videoFrameCount++;
        } else if (++videoFrameCount >= mVideoEncoder.getGop()) {
            long thisTimeMillis = System.nanoTime() / (1000 * 1000);
            long diffTimeMillis = thisTimeMillis - lastTimeMillis;
            mSamplingFps = videoFrameCount * 1000.0 / diffTimeMillis;
            videoFrameCount = 0;
        }
    }

    public double getmSamplingFps() {
        return this.mSamplingFps;
    }

    /**
     * Creates the three sub-encoders with a shared callback and monitor, then reads the remote
     * flags once, so later flag changes are not seen by this instance.
     */
    public void init(SSZVideoConfig videoConfig, SSZAudioConfig audioConfig, SSChanelCallback callback, SSZEncodeMonitor sszEncodeMonitor) {
        mAudioEncoder = new SSZAudioEncoder(audioConfig, callback, sszEncodeMonitor, mAudioTrackingDataHelper);
        mVideoEncoder = new SSZVideoEncoder(videoConfig, callback, sszEncodeMonitor, mVideoTrackingDataHelper);
        mSeiEncoder = new SSZSeiEncoder(callback, sszEncodeMonitor);
        enableFormatFixWhileEncoding = MMCConfigManager.getBooleanForKey("mmc_pusher_enable_format_fix_in_encoding");
        disableSwitchConfigFix = MMCConfigManager.getBooleanForKey("mmc_pusher_disable_switch_fix");
        disableSeiCodecTypeFix = MMCConfigManager.getBooleanForKey("mmc_pusher_disable_sei_codec_type_fix");
    }

    /**
     * 检测设备是否支持硬编码
     */
    public boolean canHardEncode() {
        if (mVideoEncoder != null) {
            return mVideoEncoder.canHardEncode();
        }
        return false;
    }

    /**
     * Same result as canHardEncode, which is false when no video encoder exists.
     */
    public boolean isEnabled() {
        return canHardEncode();
    }

    public boolean isSoftEncoder() {
        if (mVideoEncoder != null) {
            return mVideoEncoder.isSoftEncoder();
        }
        return false;
    }

    public void onGetPcmFrame(SSZAVFrame.SSZAudioFrame audioFrame) {
        if (mIsEncoding && mPublisher != null && mPublisher.canPush() && mAudioEncoder != null) {
            // Input size is counted before the config check and before encoding, so frames that
            // then fail to encode are still counted.
            if (mAudioTrackingDataHelper != null) {
                mAudioTrackingDataHelper.calculateInData(audioFrame.size);
            }
            // The flag is cleared whether or not the reboot succeeded, so a failed audio switch is
            // only reported and is not retried.
            if (mAudioEncoderConfigChanged) {
                mAudioEncoder.switchConfig();
                boolean isSuccess = mAudioEncoder.reboot(false);
                if (isSuccess) {
                    if (sszEncodeMonitor != null) {
                        sszEncodeMonitor.onChangeConfigSuccess(0);
                    }
                } else {
                    if (sszEncodeMonitor != null) {
                        sszEncodeMonitor.onChangeConfigError(0);
                    }
                }
                mAudioEncoderConfigChanged = false;
            }

            // On an audio encode failure the encoder is rebooted with the failure flag before the
            // failure is reported; the frame itself is not encoded again.
            if (!mAudioEncoder.encode(audioFrame, false)) {
                mAudioEncoder.reboot(true);
                if (sszEncodeMonitor != null) {
                    sszEncodeMonitor.onEncodeFrameFail(0);
                }
            }
        }
    }

    /**
     * Size of the last successfully encoded video frame; it stays null until the first success.
     */
    private volatile Pair<Integer, Integer> lastPicSize;

    public void onGetRgbaFrame(SSZAVFrame.SSZVideoFrame videoFrame) {
        if (mIsEncoding && mPublisher != null && mPublisher.canPush() && mVideoEncoder != null) {
            //重新开启
            if (disableSwitchConfigFix) {
                // On this path reconfiguration follows the flag raised by setVideoConfig, not the
                // frame size.
                if (mVideoEncoderConfigChanged) {
                    if (enableFormatFixWhileEncoding) {
                        // The flag is cleared under the same lock that setVideoConfig takes,
                        // before switching, so a config set during the reboot raises it again and
                        // is applied on the following frame.
                        synchronized (this) {
                            mVideoEncoderConfigChanged = false;
                        }
                        mVideoEncoder.switchConfig();
                        boolean isSuccess = mVideoEncoder.reboot(false);
                        if (isSuccess) {
                            if (sszEncodeMonitor != null) sszEncodeMonitor.onChangeConfigSuccess(1);
                            updateSeiCodecTypeIfNeed();
                        } else {
                            if (sszEncodeMonitor != null) {
                                sszEncodeMonitor.onChangeConfigError(1);
                            }
                        }
                        mVideoEncoder.setChangeConfig(false);
                    } else {
                        // Same steps as the branch above, but the flag is cleared last and without
                        // the lock.
                        mVideoEncoder.switchConfig();
                        boolean isSuccess = mVideoEncoder.reboot(false);
                        if (isSuccess) {
                            if (sszEncodeMonitor != null) sszEncodeMonitor.onChangeConfigSuccess(1);
                            updateSeiCodecTypeIfNeed();
                        } else {
                            if (sszEncodeMonitor != null) {
                                sszEncodeMonitor.onChangeConfigError(1);
                            }
                        }
                        mVideoEncoder.setChangeConfig(false);
                        mVideoEncoderConfigChanged = false;
                    }
                }
            } else {
                // Reconfigure only when the incoming frame size differs from the last encoded one
                if (lastPicSize != null &&
                        (lastPicSize.first != videoFrame.width ||
                        lastPicSize.second != videoFrame.height)) {
                    // Example: last encoded 720x1280 and incoming 1080x1920 triggers a switch and
                    // reboot. The first frame never triggers it because lastPicSize is still null,
                    // and the config flag is cleared here without triggering this path itself.
                    mVideoEncoder.switchConfig();
                    boolean isSuccess = mVideoEncoder.reboot(false);
                    if (isSuccess) {
                        if (sszEncodeMonitor != null) sszEncodeMonitor.onChangeConfigSuccess(1);
                        updateSeiCodecTypeIfNeed();
                    } else {
                        if (sszEncodeMonitor != null) {
                            sszEncodeMonitor.onChangeConfigError(1);
                        }
                    }
                    mVideoEncoder.setChangeConfig(false);
                    mVideoEncoderConfigChanged = false;
                }
            }
            // A pending bitrate is tried once before encoding and is reset even when changeBitrate
            // fails; only success is reported.
            if (mNewBitrate > 0) {
                boolean isSuccess = mVideoEncoder.changeBitrate(mNewBitrate);
                if (isSuccess) {
                    if (sszEncodeMonitor != null) sszEncodeMonitor.onChangeBitrateSuccess(mNewBitrate);
                }
                mNewBitrate = 0;
            }
            // A failed frame is reported first and the encoder is then rebooted with the failure
            // flag; a successful reboot may change the codec type, so the SEI encoder is synced.
            // lastPicSize changes only on a successful encode.
            if (!mVideoEncoder.encode(videoFrame, false)) {
                if (sszEncodeMonitor != null) {
                    sszEncodeMonitor.onEncodeFrameFail(1);
                }
                if (mVideoEncoder.reboot(true)) {
                    updateSeiCodecTypeIfNeed();
                }
            } else {
                lastPicSize = new Pair<>(videoFrame.width, videoFrame.height);
            }
        }
    }

    /**
     * SEI frames use the same guard; a failure is reported with code 2, and the SEI encoder is not
     * rebooted.
     */
    public void onGetSeiFrame(SSZAVFrame.SSZSeiFrame seiFrame) {
        if (mIsEncoding && mPublisher != null && mPublisher.canPush() && mSeiEncoder != null) {
            if (!mSeiEncoder.encode(seiFrame, false)) {
                if (sszEncodeMonitor != null) {
                    sszEncodeMonitor.onEncodeFrameFail(2);
                }
            }
        }
    }

    /**
     * Keeps the SEI encoder's codec type equal to the video encoder's after a video reboot; only a
     * change from lastCodecType is pushed, and on a throw it is logged and lastCodecType keeps its
     * old value.
     */
    private void updateSeiCodecTypeIfNeed() {
        if (disableSeiCodecTypeFix) {
            return;
        }
        if (null == mVideoEncoder) {
            return;
        }
        try {
            int currentVideoCodecType = mVideoEncoder.getCodecType();
            if (lastCodecType != currentVideoCodecType && null != mSeiEncoder) {
                LogConfig.info(TAG, "update sei codec type, old type=" + lastCodecType + ", new type=" + currentVideoCodecType);
                mSeiEncoder.setCodecType(currentVideoCodecType);
                lastCodecType = currentVideoCodecType;
            }
        }catch (Throwable ignore){
            LogConfig.error(TAG, "update sei codec type error. current sei codec=" + lastCodecType);
        }
    }

    /**
     * Starts audio, then video, then SEI, and stops those already started when a later one fails,
     * so a false return leaves mIsEncoding false. A call while already encoding returns true
     * without restarting.
     */
    public boolean start() {
        if (mIsEncoding) return mIsEncoding;
        mAudioEncoder.init();
        boolean isSuccess = mAudioEncoder.start();
        if (!isSuccess) return isSuccess;
        mVideoEncoder.init();
        isSuccess = mVideoEncoder.start();
        if (!isSuccess) {
            mAudioEncoder.stop();
            return isSuccess;
        }

        // The SEI encoder receives the video codec type before its own init, and the type is
        // recorded as the baseline for later reboots.
        int videoCodecType = mVideoEncoder.getCodecType();
        mSeiEncoder.setCodecType(videoCodecType);
        LogConfig.info(TAG, "video codec type = " + videoCodecType);
        lastCodecType = videoCodecType;
        mSeiEncoder.init();
        isSuccess = mSeiEncoder.start();
        if (!isSuccess) {
            mAudioEncoder.stop();
            mVideoEncoder.stop();
            return isSuccess;
        }
        mIsEncoding = true;
        return mIsEncoding;
    }

    /**
     * Does nothing unless started; the sub-encoders are kept, so a later start calls init on them
     * again.
     */
    public void stop() {
        if (!mIsEncoding) return;
        if (mAudioEncoder != null) mAudioEncoder.stop();
        if (mVideoEncoder != null) mVideoEncoder.stop();
        if (mSeiEncoder != null) mSeiEncoder.stop();
        mIsEncoding = false;
    }

    /**
     * The config reaches the video encoder at once, but the switch waits for the next frame; the
     * lock pairs with the one in onGetRgbaFrame when enableFormatFixWhileEncoding is set.
     */
    public void setVideoConfig(SSZVideoConfig videoConfig) {
        mVideoEncoder.setVideoConfig(videoConfig);
        if (enableFormatFixWhileEncoding) {
            synchronized (this) {
                mVideoEncoderConfigChanged = true;
            }
        } else {
            mVideoEncoderConfigChanged = true;
        }
    }

    /**
     * Queues a bitrate-only change: no flag is raised, so no reboot happens, and a config bitrate
     * of 0 or less queues nothing.
     */
    public void setVideoConfigBitrate(SSZVideoConfig videoConfig) {
        mVideoEncoder.setVideoConfig(videoConfig);
        mNewBitrate = videoConfig.bitrate;
    }

    /**
     * The new audio config takes effect on the next audio frame, through the flag.
     */
    public void setAudioConfig(SSZAudioConfig audioConfig) {
        mAudioEncoder.setAudioConfig(audioConfig);
        mAudioEncoderConfigChanged = true;
    }

    public SSZSize getOutputSize() {
        if (mVideoEncoder != null) {
            return mVideoEncoder.getOutputSize();
        }
        return null;
    }

    public int getGop() {
        return mVideoEncoder.getGop();
    }

    public long getVideoEncoderBitrate() {
        if (mVideoEncoder != null) {
            return mVideoEncoder.getEncoderBitrate();
        }
        return 0;
    }

    /**
     * Type 0 selects audio and 1 selects video; any other type, or a missing encoder, gives 0.
     */
    public int getEncoderFormat(int type) {
        if (type == 0) {
            if (mAudioEncoder != null) {
                return mAudioEncoder.getFormat();
            }
        } else if (type == 1) {
            if (mVideoEncoder != null) {
                return mVideoEncoder.getFormat();
            }
        }
        return 0;
    }

    /**
     * Type 1 selects video and 0 selects audio; any other value returns "unknown-encoder".
     */
    public String getEncoderInfo(int type) {
        if (type == 1) {
            return mVideoEncoder.getEncoderInfo();
        } else if (type == 0) {
            return mAudioEncoder.getEncoderInfo();
        }
        return "unknown-encoder";
    }

    public void setPushSizeChangeCallback(SSZPushSource.PushSizeChangedCallback callback) {
        if (mVideoEncoder != null) {
            mVideoEncoder.setPushSizeChangeCallback(callback);
        }
    }

    /**
     * Null or empty strings are ignored; the lock is the same one used around the video config
     * flag.
     */
    public void setExtendConfig(String config) {
        synchronized (this) {
            if (!TextUtils.isEmpty(config) && mVideoEncoder != null) {
                mVideoEncoder.setExtendConfig(config);
            }
        }
    }

    /** Told by the surface video encoder (VideoEncoderCore): its format, each encoded frame, a failure. */
    public interface VideoEncodeCallback {
        void onEncodeReady(MediaFormat format);

        void onEncodeSuccess(SSZEncoder encoder, SSZVideoStream stream);

        void onEncodeError(String codecType, int encoderType, int errorCode);
    }
}
