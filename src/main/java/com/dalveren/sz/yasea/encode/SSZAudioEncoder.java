/*
 * Encodes PCM audio frames to AAC and hands each encoded frame to the callback as an
 * SSZAudioStream. It uses either a MediaCodec hardware encoder or a native soft encoder reached
 * through SSZEncoderUtils. start() picks the path from the config, the OS level and a device list,
 * and falls back to the other path when setup fails; it then allocates the soft output buffer and
 * reports the format. encode() feeds one frame and drains the output, and both paths rewrite the
 * presentation time through adjustPts, which keeps a smoothed clock. init() must run before encode
 * so timestamps are relative to a base clock, and stop() releases whichever encoder is open.
 */
package com.dalveren.sz.yasea.encode;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.videoutils.SSZEncoderUtils;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZAudioConfig;
import com.dalveren.sz.yasea.contract.SSZAudioStream;
import com.dalveren.sz.yasea.contract.SSZEncoder;
import com.dalveren.sz.yasea.contract.monitor.SSZEncodeMonitor;
import com.dalveren.sz.yasea.tracking.AudioTrackingDataHelper;
import com.dalveren.sz.yasea.util.SSZAudioUtils;
import com.dalveren.szconfigurationcenter.DeviceModelConfig;
import com.dalveren.szconfigurationcenter.network.SSZDeviceModel;

import java.nio.ByteBuffer;

public class SSZAudioEncoder implements SSZEncoder {

    private static final String TAG = "SSZAudioEncoder";

    /**
     * Native soft-encoder handle from aacOpen; a value above 0 means open, and it is reset to 0
     * after aacClose.
     */
    private long aacContext;
    private MediaCodec encoder;
    /**
     * Shared by both paths: the hard path fills it in dequeueOutputBuffer and the soft path in
     * aacSoftEncode, then adjustPts overwrites its presentation time before delivery.
     */
    private MediaCodec.BufferInfo mBuffInfo = new MediaCodec.BufferInfo();
    private MediaFormat audioFormat;
    /**
     * Direct buffer the soft encoder writes AAC bytes into; it is allocated only once the soft
     * path has been chosen.
     */
    private ByteBuffer saveAacBuffer;


    private SSZEncoder.SSZEncodeCallback mCallback;
    private SSZAudioConfig mConfig;
    /**
     * Staged config from setAudioConfig, volatile so a write from another thread is seen; it
     * replaces mConfig only in switchConfig.
     */
    private volatile SSZAudioConfig mTempConfig;

    // Stack traces are intentionally suppressed.
    public static void printStackTrace(Exception e){
    }

    private final SSZEncodeMonitor sszEncodeMonitor;

    /**
     * Smoothed output timestamp in microseconds; -1 means no frame yet, so the next adjustPts call
     * adopts the input time directly.
     */
    private double savedPts = -1;
    /**
     * Per-frame correction added to the nominal frame step, set to a fifth of the current drift.
     */
    private double deltaPts = 0;

    /**
     * Base clock in microseconds, set once by init; encode subtracts it from the current time.
     */
    private long mPresentTimeUs;

    private AudioTrackingDataHelper mAudioTrackingDataHelper;

    public SSZAudioEncoder(SSZAudioConfig config, SSZEncoder.SSZEncodeCallback callback, SSZEncodeMonitor sszEncodeMonitor, AudioTrackingDataHelper dataHelper) {
        this.mConfig = config;
        this.mCallback = callback;
        this.sszEncodeMonitor = sszEncodeMonitor;
        mAudioTrackingDataHelper = dataHelper;
    }

    /**
     * Advances savedPts by one AAC frame of 1024 samples plus the correction, and resyncs to the
     * input when the drift exceeds 300000 µs. Otherwise it sets the correction to a fifth of the
     * drift when the input leads by more than 100000 or trails at all; between 0 and 100000 the
     * old correction stays. Both callers pass microseconds. At 44100 Hz the step is
     * 1000000/44100*1024 ≈ 23220 µs, and if the input then leads by 150000, each following step
     * grows by 30000.
     */
    private void adjustPts(long presentationTimeMs) {
        if(savedPts < 0) {
            savedPts = presentationTimeMs;
        } else {

            double delta = 1000000.0 / mConfig.sampleRate * 1024 + deltaPts;
            // A negative correction larger than the frame step would move the clock backwards, so
            // the step is clamped to 1 µs and timestamps keep rising.
            savedPts += (delta > 0) ? delta : 1;
        }

        double delta = Math.abs(presentationTimeMs - savedPts);
        if(delta > 300000) {
            savedPts = presentationTimeMs;
        } else {
            delta = presentationTimeMs - savedPts;
            if(delta > 100000) {
                deltaPts = delta / 5;
            } else if(delta < 0) {
                deltaPts = delta / 5;
            }
        }
        mBuffInfo.presentationTimeUs = (long) savedPts;
    }

    @Override
    public boolean encode(final SSZAVFrame frame, boolean isEOS) {
        SSZAVFrame.SSZAudioFrame audioFrame = (SSZAVFrame.SSZAudioFrame) frame;

        // Time since the init base; without init, mPresentTimeUs is 0 and the value is the raw
        // monotonic clock.
        long videoEncodeTs = System.nanoTime() / 1000;
        long presentationTimeUS = videoEncodeTs - mPresentTimeUs;

        if (!mConfig.useSoftEncoder) {
            try {
                ByteBuffer[] inBuffers = encoder.getInputBuffers();
                ByteBuffer[] outBuffers = encoder.getOutputBuffers();

                final int inBufferIndex;
                int outBufferIndex;

                // Timeout -1 blocks until the codec frees an input buffer, so the frame is queued
                // unless an exception occurs.
                if ((inBufferIndex = encoder.dequeueInputBuffer(-1)) >= 0) {
                    ByteBuffer inBuffer = inBuffers[inBufferIndex];
                    inBuffer.clear();
                    inBuffer.put(audioFrame.avData, audioFrame.offset, audioFrame.size);
                    encoder.queueInputBuffer(inBufferIndex, 0, audioFrame.size, presentationTimeUS, 0);
                }

                // Timeout 0 drains only output that is already ready; one input can yield zero or
                // several outputs, and each gets its own adjusted timestamp.
                while ((outBufferIndex = encoder.dequeueOutputBuffer(mBuffInfo, 0)) >= 0) {
                    adjustPts(presentationTimeUS);
                    ByteBuffer outBuffer = outBuffers[outBufferIndex];
                    onEncodedAacFrame(outBuffer, mBuffInfo);
                    encoder.releaseOutputBuffer(outBufferIndex, false);
                }
            } catch (Exception e) {
                printStackTrace(e);
                // Any codec exception reports failure with no stream and returns false; nothing is
                // released here.
                mCallback.onEncodeFail(this, null);
                return false;
            }
        } else {
            // The soft path returns true even when the native encoder produced no bytes.
            encodeSoftAacData(audioFrame.avData, audioFrame.offset, audioFrame.size, presentationTimeUS);
        }

        return true;
    }

    @Override
    public String getEncoderInfo() {
        String encoderInfo;
        int channels = mConfig.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        encoderInfo = mConfig.bitRate + " | " + mConfig.sampleRate + " | " + channels;
        return encoderInfo;
    }

    @Override
    public void init() {
        savedPts = -1;
        if (mPresentTimeUs == 0) {
            mPresentTimeUs = System.nanoTime() / 1000;
        }
    }

    /**
     * The native call writes AAC into saveAacBuffer and fills mBuffInfo; a count of 0 or less
     * means no frame was ready, and nothing is delivered.
     */
    private void encodeSoftAacData(byte[] input, int offset, int size, long presentationTimeUS) {
        int byteCount = SSZEncoderUtils.aacSoftEncode(aacContext, mBuffInfo, saveAacBuffer, input, offset, size, presentationTimeUS);
        if (byteCount > 0) {
            adjustPts(presentationTimeUS);
            onSoftEncodedData(byteCount, mBuffInfo.presentationTimeUs);
        }
    }

    /**
     * Must run after setUpEncoderByConfig, since that call settles useSoftEncoder; on the hard
     * path the buffer stays unallocated.
     */
    private void initBufferAfterSetUp() {
        if(mConfig.useSoftEncoder) {
            int channels = mConfig.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
            // 768 * 2 bytes per channel, e.g. 3072 bytes for stereo and 1536 for mono.
            int pcmSize = 768 * 2 * channels;
            saveAacBuffer = ByteBuffer.allocateDirect(pcmSize);
        }
    }

    /**
     * Returns false with no side effects when the callback or the config is null. Otherwise it
     * tries the preferred path and, if that setup fails, the other one, recording the outcome in
     * mConfig.useSoftEncoder so encode follows it.
     */
    private boolean setUpEncoderByConfig() {
        if (mCallback != null && (mConfig != null)) {
            String codecName = getCodeCName(mConfig.codec);
            int channels = mConfig.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
            // The format is built even for the soft path because start passes it to
            // onAudioEncodeReady; setUpHardEncoder also reads it, so it must be set first.
            audioFormat = MediaFormat.createAudioFormat(codecName, mConfig.sampleRate, channels);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, mConfig.bitRate);
            audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, (int) (SSZAudioUtils.getPcmBufferSize(mConfig) * 2.0f));
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            // Older systems and listed devices always prefer the soft encoder
            boolean needSoftEncoder = mConfig.useSoftEncoder || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                String phoneName = Build.MANUFACTURER;
                String phoneModel = Build.MODEL;
                for (Object item : DeviceModelConfig.softEncodeDeviceModels) {
                    SSZDeviceModel deviceModel = (SSZDeviceModel) item;
                    // Manufacturer and model must both match, ignoring case; the first match ends
                    // the search.
                    if (deviceModel.getMan().equalsIgnoreCase(phoneName)) {
                        if (deviceModel.getModel().equalsIgnoreCase(phoneModel)) {
                            needSoftEncoder = true;
                            break;
                        }
                    }
                }
            }

            if (needSoftEncoder) {
                boolean successSetUpSoftEncoder = setUpSoftEncoder();
                if(successSetUpSoftEncoder) {
                    mConfig.useSoftEncoder = true;
                    // The monitor calls pass 2 for the soft path and 1 for the hard path.
                    sszEncodeMonitor.onEncoderSetupSucc(0, 2, "aac");
                    return true;
                }
                sszEncodeMonitor.onEncoderSetupFail(0, 2, "aac");
                boolean successSetUpHardEncoder = setUpHardEncoder();
                if(successSetUpHardEncoder) {
                    mConfig.useSoftEncoder = false;
                    sszEncodeMonitor.onEncoderSetupSucc(0, 1, "aac");
                    return true;
                }
                return false;
            } else {
                boolean successSetUpHardEncoder = setUpHardEncoder();
                if(successSetUpHardEncoder) {
                    sszEncodeMonitor.onEncoderSetupSucc(0, 1, "aac");
                    return true;
                }
                sszEncodeMonitor.onEncoderSetupFail(0, 1, "aac");
                boolean successSetUpSoftEncoder = setUpSoftEncoder();
                if(successSetUpSoftEncoder) {
                    mConfig.useSoftEncoder = true;
                    sszEncodeMonitor.onEncoderSetupSucc(0, 2, "aac");
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    private boolean setUpSoftEncoder() {
        int channelCount = mConfig.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        aacContext = SSZEncoderUtils.aacOpen(mConfig.sampleRate, channelCount, mConfig.bitRate, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // aacOpen reports failure with a handle of 0 or less; nothing else was set up here, so no
        // cleanup is needed.
        if (aacContext <= 0) {
            LogConfig.warn(TAG, "aacOpen failed");
            return false;
        }
        return true;
    }

    private boolean setUpHardEncoder() {
        try {
            String codeCName = getCodeCName(mConfig.codec);
            encoder = MediaCodec.createEncoderByType(codeCName);
            // Depends on the audioFormat built by setUpEncoderByConfig.
            encoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            return true;
        } catch (Exception e) {
            LogConfig.error(TAG, "create aencoder failed.");
            printStackTrace(e);
            // A codec that was created before configure or start failed is released, so a later
            // stop does not touch it.
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            return false;
        }
    }
    @SuppressWarnings("Deprecation")
    public void onSoftEncodedData(int byteCount, long presentationTimeUs) {
        // The slice covers bytes 0 to byteCount and shares memory with saveAacBuffer, so the next
        // soft encode writes over the bytes just handed out.
        saveAacBuffer.position(0);
        saveAacBuffer.limit(byteCount);
        ByteBuffer bb = saveAacBuffer.slice();
        mBuffInfo.offset = 0;
        mBuffInfo.size = byteCount;
        // Reassigns the timestamp that adjustPts already put in mBuffInfo; flags are cleared to 0.
        mBuffInfo.presentationTimeUs = presentationTimeUs;
        mBuffInfo.flags = 0;
        mCallback.onEncodeSuccess(this, new SSZAudioStream(bb, mBuffInfo, 5));
    }

    private void onEncodedAacFrame(ByteBuffer bb, MediaCodec.BufferInfo vebi) {
        mCallback.onEncodeSuccess(this, new SSZAudioStream(bb, vebi, 5));
    }

    @Override
    public void enableHardwareAccelerate(boolean enable) {

    }

    @Override
    public boolean reboot(boolean needSoft) {
        stop();
        if(needSoft && mConfig != null) {
            mConfig.useSoftEncoder = true;
        }
        return start();
    }

    @Override
    public boolean start() {
        boolean res = setUpEncoderByConfig();
        if(res) {
            initBufferAfterSetUp();
            mCallback.onAudioEncodeReady(audioFormat);
            if(sszEncodeMonitor != null) {
                sszEncodeMonitor.onEncoderStart(0);
            }
            return true;
        }
        // On failure, closes any soft context opened during setup so that a retry starts from a
        // closed state.
        if(aacContext > 0) {
            SSZEncoderUtils.aacClose(aacContext);
            aacContext = 0;
        }
        if(sszEncodeMonitor != null) {
            sszEncodeMonitor.onEncodeFail(0);
        }
        return false;
    }

    @Override
    public void stop() {
        // If stop throws, release is still attempted; encoder is set to null only when release
        // returns normally.
        if (encoder != null) {
            try {
                encoder.stop();
                encoder.release();
                // Cleared once release succeeds.
                encoder = null;
            } catch (Exception e) {
                LogConfig.error(TAG, "AudioEncoder stop failed." + e);
                try {
                    encoder.release();
                    encoder = null;
                } catch (Exception releaseError) {
                    LogConfig.error(TAG, "AudioEncoder release failed." + releaseError);
                }
            }
        }
        if (aacContext > 0) {
            SSZEncoderUtils.aacClose(aacContext);
            aacContext = 0;
        }
    }

    /**
     * Returns the AAC MIME type whatever codec value is passed.
     */
    public String getCodeCName(int codec) {
        return "audio/mp4a-latm";
    }

    @Override
    public int getFormat() {
        return 0;
    }

    public void setAudioConfig(SSZAudioConfig config) {
        mTempConfig = config;
    }

    /**
     * Swaps in the staged config. Readers such as encode and adjustPts see it at once, but the
     * codec keeps its settings until start or reboot rebuilds it.
     */
    public void switchConfig() {
        if(mTempConfig != null) {
            mConfig = mTempConfig;
            mTempConfig = null;
        }
    }
}
