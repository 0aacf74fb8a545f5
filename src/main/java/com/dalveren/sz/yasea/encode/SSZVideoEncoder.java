/*
 * Wraps either an Android MediaCodec hardware encoder or a native software encoder behind
 * SSZEncoder, turning raw YUV frames into H.264 or H.265 Annex-B output that reaches the callback
 * as SSZVideoStream objects. start builds a MediaFormat from the current config, and
 * setUpEncoderByConfig then picks hardware, software, or one as fallback for the other, writing
 * the choice back to mConfig.encoderType, which encode, stop, changeBitrate and getFormat all
 * branch on. encode drops frames by a quota per frameRate window, stamps each frame with
 * microseconds since init, checks size and color format, and feeds either the MediaCodec drain
 * loop or the native call. The drain loop caches codec-config headers, re-sends them before each
 * key frame and, with B-frames on, rewrites output times from a FIFO of input times. The expected
 * order is construct, init, start, repeated encode, then stop or reboot; a config given to
 * setVideoConfig takes effect only at the next start.
 */
package com.dalveren.sz.yasea.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velviria.player.config.MMCConfigManager;
import com.dalveren.sz.SoftEncoderConfig;
import com.dalveren.sz.videoutils.SSZEncoderUtils;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZEncoder;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.contract.SSZSize;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.SSZVideoStream;
import com.dalveren.sz.yasea.contract.monitor.SSZEncodeMonitor;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;
import com.dalveren.sz.yasea.util.SSZVideoUtil;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.szconfigurationcenter.ConfigurationCenter;
import com.dalveren.szconfigurationcenter.Scene;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class SSZVideoEncoder implements SSZEncoder {

    private static final String TAG = "SSZVideoEncoder";
    /**
     * Shift in microseconds (300 ms) added to input times when B-frames are on and subtracted from
     * output times again, so an input stamped 1,000,000 is queued as 1,300,000 and its output is
     * reported at 1,000,000.
     */
    private static final int STREAM_TIME_OFFSET_US = 300 * 1000;
    /**
     * Input color format the native encoder path expects, and the format getFormat reports for
     * software encoding.
     */
    private final int mSoftEncodeColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    private final SSZEncodeMonitor sszEncodeMonitor;
    /**
     * Hardware input color format: semi-planar at first, then replaced by chooseVideoEncoder
     * (largest supported value from planar to semi-planar, 0 if none, -1 if no encoder matched)
     * and compared with each frame's color type on the hardware path.
     */
    private int mVideoColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    private SSZVideoConfig mConfig;
    private VideoTrackingDataHelper mVideoTrackingDataHelper;
    /**
     * Base of the encode clock in microseconds, set only by the first init and kept across reboot
     * so timestamps keep rising after a restart; while it is 0, encode uses the raw
     * System.nanoTime value divided by 1000.
     */
    private long mPresentTimeUs;
    private boolean canSoftEncode = false;
    /**
     * One BufferInfo reused for every dequeued hardware output and filled by the native softEncode
     * call; the same instance is passed along in the emitted SSZVideoStream objects.
     */
    private MediaCodec.BufferInfo mBuffInfo = new MediaCodec.BufferInfo();
    //move allocate bytebuffer from functions to member to avoid repeated gc and alloc
    private ByteBuffer mSoftEncodedBuffer;

    /**
     * Built by setUpMediaFormat and adjusted by the hard and soft param setters; handed to
     * onVideoEncodeReady and read by checkFormat for the expected frame size.
     */
    private MediaFormat videoFormat;
    /**
     * Non-null only while a hardware codec exists; canHardEncode reports exactly that.
     */
    private MediaCodec encoder;
    /**
     * Codec info picked by chooseVideoEncoder; its name decides HEVC versus AVC through
     * isHevcCodec.
     */
    private MediaCodecInfo vmci;

    /**
     * 3 before any setup, 1 after a hardware encoder starts, 2 after a software one starts.
     */
    private int mVideoEncoderType = 3;
    /**
     * Encoder input size, starting from the config's real size; may grow to the hardware stride
     * and slice height, or be reset to the incoming frame size by checkFormat.
     */
    private int realWidth;
    private int realHeight;
    /**
     * Pending config from setVideoConfig, swapped into mConfig by switchConfig during the next
     * setUpMediaFormat.
     */
    private volatile SSZVideoConfig mTempConfig;
    /**
     * Set by switchConfig and cleared by a successful start; getFormat reads it.
     */
    private boolean isChangeConfig = false;
    private SSZEncoder.SSZEncodeCallback mCallback;
    /**
     * Native encoder handle; 0 means none, and only values above 0 are passed to the close calls.
     */
    private long jniContext = 0;
    /**
     * Set when config.maxBframes is above 0; turns on the timestamp offset in encode and the FIFO
     * timestamp rewrite in the drain loop.
     */
    private boolean mEnableBFrames = false;
    private long mDecodedTimestampUs = 0l;

    /**
     * FIFO of queued input times, used only with B-frames; cleared whenever a hardware codec
     * starts or stops so old entries are not paired with a new codec's output.
     */
    private Queue<Long> mDtsQueue = null;
    /**
     * H.264 header parsed from the last codec-config output, re-emitted before each key frame;
     * cleared when a hardware codec starts.
     */
    private SPSPPSUtil.SPSPPSNal mSpsppsNal = null;
    /**
     * H.265 header (VPS, SPS, PPS) parsed from the last codec-config output, re-emitted before
     * each key frame.
     */
    private SPSPPSUtil.SPSPPSVPSNal mSpsppsvpsNal = null;
    /**
     * 10 hardware H.264, 11 hardware H.265, 20 software H.264, 21 software H.265; given to the
     * tracking helper and read by getCodecType.
     */
    private int mCodeType = 10;
    /**
     * Time of the first frame queued into the hardware codec since init or reboot; replaces the
     * zero time of codec-config outputs.
     */
    private long mFirstInputTimeUs;
    /**
     * Requested codec, 0 for H.264 and 1 for H.265; taken from the config and set to 0 by the
     * fallbacks.
     */
    private volatile int mConfigCodec = 0;
    /**
     * Position inside the current drop window of frameRate frames, and the drops made in it so
     * far.
     */
    private int mFrameIndex = 0;
    private int mDropFrameCount = 0;
    /**
     * Remote flags read once by updateConfig in the constructor.
     */
    private boolean enableStrideAdapt = false;
    private volatile boolean disableFormatCheck = false;
    private volatile boolean enableBackAvcFromHevc = false;
    private volatile boolean disableDtsRollbackFix;
    private volatile boolean disableSwitchConfigFix;

    private volatile String softEncoderParams = null;


    private volatile boolean disableAdaptProfile = false;
    private volatile boolean disableAdaptHevcProfile = false;

    private int mCaptureType = 0;
    //push size changed callback
    private SSZPushSource.PushSizeChangedCallback pushSizeChangedCallback = null;
    /**
     * Output array of the colorType 119 conversion, kept and passed back in on the next frame.
     */
    private byte[] yuv420datanew = null;

    /**
     * Only stores the config and callback and reads the remote flags; no encoder exists until
     * start.
     */
    public SSZVideoEncoder(SSZVideoConfig config, SSZEncoder.SSZEncodeCallback callback, SSZEncodeMonitor sszEncodeMonitor, VideoTrackingDataHelper videoTrackingDataHelper) {
        mConfig = config;
        mCallback = callback;
        this.sszEncodeMonitor = sszEncodeMonitor;
        mVideoTrackingDataHelper = videoTrackingDataHelper;
        realWidth = config.realWidth;
        realHeight = config.realHeight;
        mConfigCodec = config.codec;
        mDtsQueue = new LinkedList<>();
        updateConfig();
    }

    /**
     * 根据编码器支持的能力调整profile和level
     */
    private void adjustProfileAndLevel(int supportProfile, int supportLevel) {
        // Returns without change when the profile adaptation flag is set; chooseVideoEncoder also
        // skips the call in that case.
        if (disableAdaptHevcProfile) {
            return;
        }
        StringBuilder builder = new StringBuilder("adjustProfileAndLevel start, config profile ");
        builder.append(mConfig.profile)
                .append(", support ")
                .append(supportProfile)
                .append(", config level ")
                .append(mConfig.level)
                .append(", support ")
                .append(supportLevel);
        LogConfig.info(TAG, builder.toString());
        if (videoFormat == null) {
            return;
        }

        if (mConfig == null) {
            return;
        }
        try {
            // -1 means no supported profile is at or below the configured one, so the format keeps
            // its value; a config of 8 with a best supported 2 writes 2.
            if (supportProfile != -1 && mConfig.profile != supportProfile) {
                videoFormat.setInteger(MediaFormat.KEY_PROFILE, supportProfile);
                LogConfig.info(TAG, "adjustProfile end, use new profile=" + supportProfile);
            }

            // KEY_LEVEL is only written on Android M and later, as in setUpMediaFormat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (supportLevel != -1 && mConfig.level != supportLevel) {
                    videoFormat.setInteger(MediaFormat.KEY_LEVEL, supportLevel);
                    LogConfig.info(TAG, "adjustLevel end, use new level=" + supportLevel);
                }
            }
        } catch (Throwable e) {
            // Any error leaves the format as it was and setup goes on.
            LogConfig.warn(TAG, "adjustProfileAndLevel failed");
        }
    }

    /**
     * Second attempt after a hardware H.265 codec failed to start: only when the config asks for
     * H.265 and the fallback flag is on, it switches the mime to H.264, sets mConfigCodec to 0 so
     * chooseVideoEncoder looks for an AVC encoder, and rebuilds the codec with the same steps as
     * setUpHardEncoder; returns false in every other case or on any error.
     */
    private boolean backupAvcCodec() {
        if (mConfigCodec == 0) {
            return false;
        }
        if (enableBackAvcFromHevc && mConfigCodec == 1) {
            if (enableBackAvcFromHevc && videoFormat != null) {
                mConfigCodec = 0;
                // Passing false always gives the AVC mime.
                String codeCName = getCodeCName(mConfigCodec, false);
                videoFormat.setString(MediaFormat.KEY_MIME, codeCName);
                setSoftEncoderParam();
                setHardEncoderParam();
                try {
                    if (this.encoder != null) {
                        this.encoder.release();
                    }
                    // vmci now refers to the AVC encoder that setHardEncoderParam just chose.
                    encoder = MediaCodec.createByCodecName(vmci.getName());
                    encoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    if (enableStrideAdapt) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            MediaFormat mediaFormat = encoder.getInputFormat();
                            Pair<Integer, Integer> strideSliceSize = updateInputFormat(mediaFormat, mConfig.realWidth, mConfig.realHeight);
                            if (strideSliceSize.first != mConfig.realWidth || strideSliceSize.second != mConfig.realHeight) {
                                encoder.release();
                                videoFormat.setInteger(MediaFormat.KEY_WIDTH, realWidth);
                                videoFormat.setInteger(MediaFormat.KEY_HEIGHT, realHeight);
                                encoder = MediaCodec.createByCodecName(vmci.getName());
                                encoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                            }

                        }
                    }
                    // Drop timestamps and the cached header of the old codec before the new one
                    // produces output.
                    mDtsQueue.clear();
                    encoder.start();
                    mSpsppsNal = null;
                    LogConfig.warn(TAG, "backup create MediaCodec win.");
                    return true;
                } catch (Exception e) {
                    //here we can fallback to use software encoder
                    LogConfig.error(TAG, "backup create vencoder failed.");
                    printStackTraceShield(e);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Runs only for hardware or mixed config types; on a size mismatch it adopts the frame size as
     * realWidth and realHeight and returns false, so encode rejects the frame and the next setup,
     * unless a pending config replaces them, builds the format at the frame's size; with no format
     * yet every frame passes.
     */
    private boolean checkFormat(int frameSizeWidth, int frameSizeHeight) {
        if (videoFormat == null) {
            return true;
        }
        if (mConfig.encoderType == 1 || mConfig.encoderType == 3) {
            int codecWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            int codecHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            if (codecWidth != frameSizeWidth || codecHeight != frameSizeHeight) {
                String logMsg = "codec format do not match frame size. reboot soft codec."
                        + "codec format " + codecWidth + "*" + codecHeight + ", frame size "
                        + frameSizeWidth + "*" + frameSizeHeight;
                LogConfig.info(TAG, logMsg);

                realHeight = frameSizeHeight;
                realWidth = frameSizeWidth;
                return false;
            }
        }
        return true;
    }

    // choose the video encoder by name.
    private MediaCodecInfo chooseVideoEncoder(String name) {
        // Scans all codecs in list order and returns the first encoder with a supported type equal
        // to the requested mime; a null name accepts any match, otherwise the codec name must
        // contain it; null comes back when nothing matches.
        int nbCodecs = MediaCodecList.getCodecCount();
        boolean isH265HWSupport = SSZVideoUtil.isH265HWEncoderSupport();
        LogConfig.info(TAG, "is H265 encoder supported = " + isH265HWSupport);
        for (int i = 0; i < nbCodecs; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (!mci.isEncoder()) {
                continue;
            }

            String[] types = mci.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                // getCodeCName gives HEVC only when H.265 is requested and hardware H.265 is
                // reported, so an H.265 request on other devices searches AVC encoders.
                if (types[j].equalsIgnoreCase(getCodeCName(mConfigCodec, isH265HWSupport))) {
                    LogConfig.debug(TAG, String.format("vencoder %s types: %s", mci.getName(), types[j]));
                    if (mConfigCodec == 1) {
                        // For H.265 requests with no name, codecs flagged by
                        // SSZVideoUtil.isSWCodec are skipped, so only a hardware encoder is
                        // returned.
                        if (name == null && !SSZVideoUtil.isSWCodec(mci.getName())) {
                            return mci;
                        } else if (!TextUtils.isEmpty(name) && mci.getName() != null && mci.getName().contains(name)) {
                            return mci;
                        }

                    } else {
                        // In the H.264 branch software codecs are not filtered out.
                        if (name == null) {
                            return mci;
                        }
                        if (mci.getName().contains(name)) {
                            return mci;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Allocates the native output buffer for every non-hardware setup, one byte per pixel of the
     * final input size, so 720x1280 gives 921,600 bytes; start calls it after setup so any stride
     * change is included.
     */
    private void initYuvConfig() {
        if (mConfig.encoderType != 1) {
            mSoftEncodedBuffer = ByteBuffer.allocateDirect(realWidth * realHeight);
        }
    }

    /**
     * Drops needDropFrameCount frames in each window of frameRate frames, spaced
     * frameRate/needDropFrameCount apart: at 30 fps with 3 drops the interval is 10, frames 1, 11
     * and 21 are dropped and the counters reset at frame 30; a count of 0 or less turns dropping
     * off.
     */
    private boolean isNeedDropFrame() {
        int dropCount = mConfig.needDropFrameCount;
        if (dropCount > 0) {
            mFrameIndex++;
            int dropInterval = (mConfig.frameRate) / dropCount;
            // The drop counter caps drops per window even when the modulo condition holds again.
            if (mFrameIndex % dropInterval == 1) {
                if (mDropFrameCount < dropCount) {
                    mDropFrameCount++;
                    return true;
                }
            }
            if (mFrameIndex % mConfig.frameRate == 0) {
                mDropFrameCount = 0;
                mFrameIndex = 0;
            }
        }
        return false;
    }

    // when got encoded h264 es stream.
    private boolean onProcessYuvFrameFromByteBuffer(ByteBuffer bb, int size, long ptsUs) {
        try {
            // Feeds one frame from a ByteBuffer and drains the ready output, with no header
            // caching and no timestamp rewriting; any exception returns false.
            ByteBuffer[] inBuffers = encoder.getInputBuffers();
            ByteBuffer[] outBuffers = encoder.getOutputBuffers();
            // Timeout -1 blocks until an input buffer is free.
            int inBufferIndex = encoder.dequeueInputBuffer(-1);
            if (inBufferIndex >= 0) {
                ByteBuffer bb1 = inBuffers[inBufferIndex];
                bb1.clear();
                bb1.put(bb);
                encoder.queueInputBuffer(inBufferIndex, 0, size, ptsUs, 0);
            }
            int outBufferIndex = 0;
            // Output polling uses a zero timeout and stops at the first negative result, which
            // covers try-again as well as format-change and buffers-changed notices.
            do {
                outBufferIndex = encoder.dequeueOutputBuffer(mBuffInfo, 0);
                if (outBufferIndex >= 0) {
                    ByteBuffer bb1 = outBuffers[outBufferIndex];
                    onEncodedAnnexbFrame(bb1, mBuffInfo, mBuffInfo.presentationTimeUs, 0, 0);
                    encoder.releaseOutputBuffer(outBufferIndex, false);
                }
            } while (outBufferIndex >= 0);
        } catch (Exception e) {
            printStackTraceShield(e);
            return false;
        }
        return true;
    }

    /**
     * Hardware path for one frame: queues the bytes at ptsUs, then drains all ready output without
     * waiting, so outputs for earlier frames can come out during later calls; any exception
     * returns false, which encode passes to its caller.
     */
    private boolean onProcessedYuvFrame(byte[] data, long ptsUs) {
        try {
            ByteBuffer[] inBuffers = encoder.getInputBuffers();
            ByteBuffer[] outBuffers = encoder.getOutputBuffers();
            int inBufferIndex = encoder.dequeueInputBuffer(-1);
            if (inBufferIndex >= 0) {
                ByteBuffer bb = inBuffers[inBufferIndex];
                bb.clear();
                bb.put(data, 0, data.length);
                // On the B-frame path, one entry per queued input, matched by one poll per
                // non-config output.
                if (mEnableBFrames) {
                    mDtsQueue.offer(ptsUs);
                }
                // Only the first queued frame after init or reboot sets this, since both reset it
                // to 0.
                if (mFirstInputTimeUs == 0) {
                    mFirstInputTimeUs = ptsUs;
                }
                // The whole array is queued as one frame; an array larger than the input buffer
                // throws and the call returns false.
                encoder.queueInputBuffer(inBufferIndex, 0, data.length, ptsUs, 0);
            }
            while (true) {
                int outBufferIndex = encoder.dequeueOutputBuffer(mBuffInfo, 0);
                if (outBufferIndex >= 0) {
                    ByteBuffer bb = outBuffers[outBufferIndex];
                    // HEVC versus AVC is decided from the encoder's name, not from mConfigCodec.
                    if (isHevcCodec(vmci)) {
                        try {
                            // Flags are compared for equality, so only buffers carrying exactly
                            // the config flag or exactly the key-frame flag are recognised here.
                            if (mBuffInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                // The parsed header is cached; the config buffer itself is still
                                // emitted further down.
                                mSpsppsvpsNal = SPSPPSUtil.getSPSPPSVPS(bb, mBuffInfo);
                            } else if (mBuffInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                // Re-sends the cached header before each key frame, stamped with
                                // the key frame's time (less the B-frame offset) and flag 32
                                // instead of 0; errors here are logged and the key frame is still
                                // emitted.
                                if (mSpsppsvpsNal != null) {
                                    mSpsppsvpsNal.bi.presentationTimeUs = mBuffInfo.presentationTimeUs;
                                    mSpsppsvpsNal.es.rewind();
                                    long presentationTimeUs = mBuffInfo.presentationTimeUs;
                                    if (mEnableBFrames) {
                                        presentationTimeUs -= STREAM_TIME_OFFSET_US;
                                    }
                                    onEncodedAnnexbFrame(mSpsppsvpsNal.es, mSpsppsvpsNal.bi, presentationTimeUs,
                                            1, 32);
                                }
                            }
                        } catch (Throwable t) {
                            LogConfig.error(TAG, Log.getStackTraceString(t));
                        }
                        // Time reported with the buffer: the encoder's own pts unless replaced
                        // below.
                        long presentationTimeUs = mBuffInfo.presentationTimeUs;
                        if (mEnableBFrames) {
                            // B-frame mode: outputs arrive in decode order, so each frame output
                            // takes the oldest queued input time; config outputs peek instead of
                            // poll so they consume no frame's entry. Inputs queued at 1,300,000
                            // and 1,333,000 give the first two frame outputs 1,000,000 and
                            // 1,033,000, whatever their reordered pts; with an empty queue the
                            // encoder pts, still offset, is kept.
                            if (!mDtsQueue.isEmpty()) {
                                if (mBuffInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                    // 配置帧
                                    if (mBuffInfo.presentationTimeUs == 0) {
                                        // A zero-stamped config output takes the first input time,
                                        // so a first input of 1,300,000 gives 1,000,000 after the
                                        // offset.
                                        mBuffInfo.presentationTimeUs = mFirstInputTimeUs;
                                        presentationTimeUs = mBuffInfo.presentationTimeUs - STREAM_TIME_OFFSET_US;
                                    } else {
                                        presentationTimeUs = mDtsQueue.peek() - STREAM_TIME_OFFSET_US;
                                    }
                                } else {
                                    // 其他帧直接取出
                                    presentationTimeUs = mDtsQueue.poll() - STREAM_TIME_OFFSET_US;
                                }
                            }
                        } else if (mBuffInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                            // Without B-frames only a zero-stamped config output changes, to the
                            // first input time, unless the DTS-rollback flag turns this off; the
                            // header then carries the first frame's time instead of 0.
                            if (presentationTimeUs == 0 && !disableDtsRollbackFix){
                                LogConfig.debug(TAG, "change 265 header dts to :" + mFirstInputTimeUs + " ori:" + mBuffInfo.presentationTimeUs);
                                mBuffInfo.presentationTimeUs = mFirstInputTimeUs;
                                presentationTimeUs = mFirstInputTimeUs;
                            }
                        }
                        // codecType 1 marks the stream as H.265.
                        onEncodedAnnexbFrame(bb, mBuffInfo, presentationTimeUs, 1, 0);
                        encoder.releaseOutputBuffer(outBufferIndex, false);
                    } else {
                        // Same steps as the HEVC branch, with the H.264 SPS/PPS parser, header
                        // flag 7 and codecType 0.
                        try {
                            if (mBuffInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                mSpsppsNal = SPSPPSUtil.getSpsPpsInfo(bb, mBuffInfo);
                            } else if (mBuffInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                if (mSpsppsNal != null) {
                                    mSpsppsNal.bi.presentationTimeUs = mBuffInfo.presentationTimeUs;
                                    mSpsppsNal.es.rewind();
                                    long presentationTimeUs = mBuffInfo.presentationTimeUs;
                                    if (mEnableBFrames) {
                                        presentationTimeUs -= STREAM_TIME_OFFSET_US;
                                    }
                                    onEncodedAnnexbFrame(mSpsppsNal.es, mSpsppsNal.bi, presentationTimeUs,
                                            0, 7);
                                }
                            }
                        } catch (Throwable t) {
                            LogConfig.error(TAG, Log.getStackTraceString(t));
                        }
                        long presentationTimeUs = mBuffInfo.presentationTimeUs;
                        // Same FIFO timestamp rules as in the HEVC branch.
                        if (mEnableBFrames) {
                            if (!mDtsQueue.isEmpty()) {
                                if (mBuffInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                    // 配置帧
                                    if (mBuffInfo.presentationTimeUs == 0) {
                                        mBuffInfo.presentationTimeUs = mFirstInputTimeUs;
                                        presentationTimeUs = mBuffInfo.presentationTimeUs - STREAM_TIME_OFFSET_US;
                                    } else {
                                        presentationTimeUs = mDtsQueue.peek() - STREAM_TIME_OFFSET_US;
                                    }
                                } else {
                                    // 其他帧直接取出
                                    presentationTimeUs = mDtsQueue.poll() - STREAM_TIME_OFFSET_US;
                                }
                            }
                        } else if (mBuffInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                            if (presentationTimeUs == 0 && !disableDtsRollbackFix) {
                                LogConfig.debug(TAG, "change 264 header dts to :" + mFirstInputTimeUs + " ori:" + mBuffInfo.presentationTimeUs);
                                mBuffInfo.presentationTimeUs = mFirstInputTimeUs;
                                presentationTimeUs = mFirstInputTimeUs;
                            }
                        }
                        onEncodedAnnexbFrame(bb, mBuffInfo, presentationTimeUs, 0, 0);
                        encoder.releaseOutputBuffer(outBufferIndex, false);
                    }
                } else {
                    // Stops at the first negative dequeue result, including try-again and format
                    // or buffer change notices.
                    break;
                }
            }
        } catch (Exception e) {
            printStackTraceShield(e);
            return false;
        }
        return true;
    }

    /**
     * chooseVideoEncoder also selects vmci and may write profile, level and bitrate mode into the
     * format before its color format is stored here.
     */
    private void setHardEncoderParam() {
        mVideoColorFormat = chooseVideoEncoder();
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mVideoColorFormat);
    }

    /**
     * Writes planar color into the format and, when a native context is open, pushes size, rate,
     * GOP, bitrate and profile to it.
     */
    private void setSoftEncoderParam() {
        int profile = convertProfileToX264(mConfig.profile);
        int level = mConfig.level;
        LogConfig.info(TAG, "video encoder level = " + mConfig.level + " video encoder " +
                "profile = " + mConfig.profile
                + " " + realWidth + "*" + realHeight);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mSoftEncodeColorFormat);
        // Only an open native context is configured (none without libsszenc, or on the hardware path).
        if (jniContext <= 0) {
            return;
        }
        // enableSoftEncoder selects the soft* settings, including threads, B-frames, lookahead,
        // rate-control mode, preset and an extra key/value pair; otherwise the shared settings
        // plus threads and x264present are used.
        if (mConfig.enableSoftEncoder) {
            SSZEncoderUtils.setEncoderConfigWithThreads(jniContext, mConfig.softThreadCount, convertProfileToX264(mConfig.softProfile), mConfig.softLevel, realWidth, realHeight,
                    mConfig.softFrameRate, mConfig.softGop, mConfig.softBitrate, mConfig.softBFrames, mConfig.softILookahead, mConfig.softRcMode, mConfig.softPreset,
                    mConfig.softParamsKey, mConfig.softParamsValue);
        } else {
            SSZEncoderUtils.setEncoderConfigWithThreads(jniContext, mConfig.threads, profile, level, realWidth, realHeight, mConfig.frameRate, mConfig.gop, mConfig.bitrate, mConfig.x264present);
        }
    }

    /**
     * Chooses and starts an encoder and returns whether one started; every success writes the
     * resulting kind back to mConfig.encoderType (1 for hardware, the soft type otherwise), which
     * then steers encode, stop, getFormat and changeBitrate.
     */
    private boolean setUpEncoderByConfig() {
        if (mCallback == null || mConfig == null) {
            return false;
        }
        // A blacklisted device is only logged here, but it keeps the hardware-first branch below
        // from running.
        boolean isMInBlackList = ConfigurationCenter.getInstance().isInBlackList(Scene.SCENE_PUSH);
        if (isMInBlackList) {
            LogConfig.error(TAG, "The mobile is in blackList");
        }
        // Builds videoFormat first, applying any pending config, so both encoder kinds start from
        // the same format.
        setUpMediaFormat();
        // Soft type is 2 when the config gives none; type 5 counts as H.265 below.
        int type = mConfig.softType > 0 ? mConfig.softType : 2;
        boolean isUseSoft = mConfig.enableSoftEncoder;
        mCodeType = 10;
        // Hardware first when the config type is 1 or 3, soft is not forced and the device is not
        // blacklisted. mVideoColorFormat here is the value left by the previous setup (semi-planar
        // at first), since setUpHardEncoder refreshes it only afterwards.
        if ((mConfig.encoderType == 1 || mConfig.encoderType == 3) && !isUseSoft && !isMInBlackList) {
            if (mVideoColorFormat >= 0 && setUpHardEncoder()) {
                mVideoEncoderType = 1;
                String codecName = "H264";
                if (isHevcCodec(vmci)) {
                    mCodeType = 11;
                    codecName = "H265";
                }
                sszEncodeMonitor.onEncoderSetupSucc(1, mVideoEncoderType, codecName);
                mConfig.encoderType = 1;
                return true;
            } else {
                sszEncodeMonitor.onEncoderSetupFail(1, 1, "H264");
                LogConfig.info(TAG, "video encoder setup failed: type = 1 codecType = H264");


                // A hardware failure falls back to the soft encoder, and onVideoHWEncoderFailed
                // reports the switch.
                if (setUpSoftEncoder(type)) {
                    // type is always above 0 here, so encoderType becomes the soft type itself,
                    // such as 2.
                    mConfig.encoderType = type > 0 ? type : 0;
                    mVideoEncoderType = 2;
                    sszEncodeMonitor.onVideoSoftEncoderSetupSucc(type);
                    String codecName = "H264";
                    if (type == 5) {
                        mCodeType = 21;
                        codecName = "H265";
                        mConfigCodec = 1;
                    }else {
                        mCodeType = 20;
                        mConfigCodec = 0;
                    }
                    sszEncodeMonitor.onEncoderSetupSucc(1, mVideoEncoderType, codecName);

                    sszEncodeMonitor.onVideoHWEncoderFailed(mVideoEncoderType);
                    return true;
                } else {
                    return false;
                }
            }
        }

        //if hardware or mix encoder is configured but soft encoder is required, skip hard encoder setup and setup soft encoder directly
        boolean useSoftEncoder = (isUseSoft || mConfig.encoderType == 0) && setUpSoftEncoder(type);
        if (useSoftEncoder) {
            LogConfig.info(TAG, "current config force use soft encoder " + mConfig.width + "*" + mConfig.height);
            mConfig.encoderType = type > 0 ? type : 0;
            mVideoEncoderType = 2;
            sszEncodeMonitor.onVideoSoftEncoderSetupSucc(type);
            String codecName = "H264";
            if (type == 5) {
                mCodeType = 21;
                codecName = "H265";
                mConfigCodec = 1;
            }else {
                mCodeType = 20;
                mConfigCodec = 0;
            }
            sszEncodeMonitor.onEncoderSetupSucc(1, mVideoEncoderType, codecName);
            sszEncodeMonitor.onVideoHWEncoderFailed(mVideoEncoderType);
            return true;
        } else {
            // Remaining cases (a blacklisted device with a hardware config, other config types, or
            // a failed forced soft setup) try soft first and use hardware only as the last resort,
            // reported through onVideoSW2HWEncoder.
            if (setUpSoftEncoder(type)) {
                mVideoEncoderType = 2;
                sszEncodeMonitor.onVideoSoftEncoderSetupSucc(type);
                String codecName = "H264";
                if (type == 5) {
                    mCodeType = 21;
                    codecName = "H265";
                    mConfigCodec = 1;
                }else {
                    mCodeType = 20;
                    mConfigCodec = 0;
                }
                sszEncodeMonitor.onEncoderSetupSucc(1, mVideoEncoderType, codecName);
                mConfig.encoderType = type > 0 ? type : 0;
                return true;
            } else {
                sszEncodeMonitor.onEncoderSetupFail(1, 2, "H264");
            }
            if (setUpHardEncoder()) {
                mConfig.encoderType = 1;
                mVideoEncoderType = 1;
                String codecName = "H264";
                if (isHevcCodec(vmci)) {
                    mCodeType = 11;
                    codecName = "H265";
                }
                sszEncodeMonitor.onEncoderSetupSucc(1, mVideoEncoderType, codecName);
                sszEncodeMonitor.onVideoSW2HWEncoder();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Creates, configures and starts the codec chosen by setHardEncoderParam; on any exception, a
     * missing codec included, it tries backupAvcCodec and returns that result.
     */
    private boolean setUpHardEncoder() {
        // Order matters: the soft setter writes planar color and the hard setter then overwrites
        // it with the encoder's own format.
        setSoftEncoderParam();
        setHardEncoderParam();

        try {
            encoder = MediaCodec.createByCodecName(vmci.getName());
            encoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            // With the stride flag on (Android M and later), a codec whose input stride or slice
            // height exceeds the frame size is rebuilt at the padded size: a 720-wide config with
            // stride 768 is recreated 768 wide, using the values updateInputFormat stored in
            // realWidth and realHeight.
            if (enableStrideAdapt) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MediaFormat mediaFormat = encoder.getInputFormat();
                    Pair<Integer, Integer> strideSliceSize = updateInputFormat(mediaFormat, mConfig.realWidth, mConfig.realHeight);
                    if (strideSliceSize.first != mConfig.realWidth || strideSliceSize.second != mConfig.realHeight) {
                        encoder.release();
                        videoFormat.setInteger(MediaFormat.KEY_WIDTH, realWidth);
                        videoFormat.setInteger(MediaFormat.KEY_HEIGHT, realHeight);
                        encoder = MediaCodec.createByCodecName(vmci.getName());
                        encoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    }
                }
            }
            // Drop timestamps and the cached header left from an earlier codec before output
            // begins.
            mDtsQueue.clear();
            encoder.start();
            mSpsppsNal = null;
            LogConfig.warn(TAG, "create MediaCodec win.");
        } catch (Exception e) {
            //here we can fallback to use software encoder
            LogConfig.error(TAG, "create vencoder failed.");
            printStackTraceShield(e);
            return backupAvcCodec();
        }
        return true;
    }

    private void setUpMediaFormat() {
        // Applies any pending config first, so size, codec and all settings below come from it.
        switchConfig();
        boolean isH265HW = SSZVideoUtil.isH265HWEncoderSupport();
        videoFormat = MediaFormat.createVideoFormat(getCodeCName(mConfigCodec, isH265HW), realWidth, realHeight);

        videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, mConfig.bitrate);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mConfig.frameRate);
        // Any positive B-frame count also turns on the timestamp offset and FIFO rewrite.
        if (mConfig.maxBframes > 0){
            videoFormat.setInteger("max-bframes", mConfig.maxBframes);
            mEnableBFrames = true;
        }
        LogConfig.info(TAG, "encoding frame rate = " + mConfig.frameRate + "\uff0cmConfig.bitrate = " + mConfig.bitrate + " format:" + videoFormat);
        // Key-frame interval in whole seconds by integer division: gop 60 at 30 fps gives 2, gop
        // 45 gives 1.
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mConfig.gop / mConfig.frameRate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoFormat.setInteger(MediaFormat.KEY_LEVEL, mConfig.level);
        }

        // Adaptation maps the profile through convertProfileHevc when the mime is HEVC, so 2
        // becomes 4; with the flag set or no mime the config value is used unchanged.
        if (!disableAdaptProfile) {
            String mime = "";
            if (videoFormat != null && videoFormat.containsKey(MediaFormat.KEY_MIME)) {
                mime = videoFormat.getString(MediaFormat.KEY_MIME);
            }
            if (!TextUtils.isEmpty(mime)) {
                int profile = mConfig.profile;
                if (mime.contains("hevc") || mime.contains("HEVC")) {
                    profile = convertProfileHevc(mConfig.profile);
                }
                videoFormat.setInteger(MediaFormat.KEY_PROFILE, profile);
            } else {
                videoFormat.setInteger(MediaFormat.KEY_PROFILE, mConfig.profile);
            }
        } else {
            videoFormat.setInteger(MediaFormat.KEY_PROFILE, mConfig.profile);
        }
        LogConfig.info(TAG, "video encoder level = " + mConfig.level + " video encoder profile = " + mConfig.profile);

        // QP bounds are set only on Android S and later, and only for values above 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if(mConfig.videoMaxQP > 0){
                videoFormat.setInteger(MediaFormat.KEY_VIDEO_QP_MAX, mConfig.videoMaxQP);
            }
            if (mConfig.videoMinQp > 0){
                videoFormat.setInteger(MediaFormat.KEY_VIDEO_QP_MIN, mConfig.videoMinQp);
            }
            LogConfig.debug(TAG, "videoFormat{" + "maxqp:" + mConfig.videoMaxQP+ ",minqp:" + mConfig.videoMinQp + "}");
        }
    }

    private boolean setUpSoftEncoder(int type) {
        // Type 5 falls back to type 2 and H.264 when SoftEncoderConfig has it switched off.
        if (type == 5 && !SoftEncoderConfig.isX265Enabled) {
            type = 2;
            mConfigCodec = 0;
        }
        // Without the native library no soft encoder can exist, and false comes back before any
        // context is made.
        if (!SSZEncoderUtils.loaded) {
            LogConfig.warn(TAG, "libsszenc has not been loaded, can't use soft encoder!");
            return false;
        }
        // An open context is closed before a new one is made, so repeated setup does not hold two.
        if (jniContext > 0) {
            SSZEncoderUtils.closeJniVideoContext(jniContext);
        }
        jniContext = SSZEncoderUtils.initJniVideoContext(type);
        // Settings are pushed after the context is created and before it is opened.
        setSoftEncoderParam();

        canSoftEncode = SSZEncoderUtils.openSoftEncoder(jniContext);
        if (!canSoftEncode) {
            return false;
        }
        return true;
    }

    /**
     * Software path: the native call encodes into mSoftEncodedBuffer and fills mBuffInfo,
     * returning the encoded length; the result is wrapped as a slice over bytes 0 to that length
     * and emitted with mDecodedTimestampUs rather than ptsUs and with mConfigCodec as codecType;
     * false when nothing was produced, which encode does not pass on.
     */
    private boolean swYuvFrame(byte[] data, int offsetInBytes, int frameSizeWidth, int frameSizeHeight, long ptsUs) {
        // 808596553 is the I420 fourcc
        int outputLength = SSZEncoderUtils.softEncode(jniContext, this, mBuffInfo,
                mSoftEncodedBuffer, data, offsetInBytes, ptsUs, 808596553,
                808596553, frameSizeWidth, frameSizeHeight,
                false, 0);

        if (outputLength > 0) {
            mSoftEncodedBuffer.position(0);
            mSoftEncodedBuffer.limit(outputLength);
            onEncodedAnnexbFrame(mSoftEncodedBuffer.slice(), mBuffInfo, mDecodedTimestampUs, mConfigCodec, 0);
            return true;
        }
        return false;
    }

    /**
     * Reads the remote flags once, at construction, so later flag changes reach only a new
     * instance; also refreshes SoftEncoderConfig, whose x265 switch setUpSoftEncoder reads.
     */
    private void updateConfig() {
        enableStrideAdapt = MMCConfigManager.getBooleanForKey("mmc_push_enable_encode_align_fix");
        disableFormatCheck = MMCConfigManager.getBooleanForKey("mmc_push_disable_encode_format_check");
        enableBackAvcFromHevc = MMCConfigManager.getBooleanForKey("mmc_push_enable_hevc_backto_avc");
        disableAdaptHevcProfile = MMCConfigManager.getBooleanForKey("mmc_push_disable_hevc_config_fix");
        disableAdaptProfile = MMCConfigManager.getBooleanForKey("mmc_push_disable_adapt_profile");
        SoftEncoderConfig.update();
        disableSwitchConfigFix = MMCConfigManager.getBooleanForKey("mmc_pusher_disable_switch_fix");
        disableDtsRollbackFix = MMCConfigManager.getBooleanForKey("mmc_pusher_disable_dts_rollback_fix");
    }

    /**
     * Takes the larger of the codec-reported stride and slice height and the frame size, stores
     * them as realWidth and realHeight, and calls the size callback only when they differ;
     * 720x1280 with stride 736 and no slice height gives 736x1280.
     */
    private Pair<Integer, Integer> updateInputFormat(MediaFormat mediaFormat, int oldWidth, int oldHeight) {
        int stride = oldWidth;
        int sliceHeight = oldHeight;
        if (mediaFormat != null) {
            if (mediaFormat.containsKey(MediaFormat.KEY_STRIDE)) {
                stride = Math.max(mediaFormat.getInteger(MediaFormat.KEY_STRIDE), oldWidth);
            }
            if (mediaFormat.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) {
                sliceHeight = Math.max(mediaFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT), oldHeight);
            }
        }
        realWidth = stride;
        realHeight = sliceHeight;
        if (pushSizeChangedCallback != null) {
            if (stride != oldWidth || sliceHeight != oldHeight) {
                //size changed
                pushSizeChangedCallback.onPushSizeChanged(stride, sliceHeight);
            }
        }
        LogConfig.info(TAG, "updateInputFormat format: " + mediaFormat + " stride: " + stride + " sliceHeight: " + sliceHeight + " oldWidth:" + oldWidth + " oldHeight:" + oldHeight);
        return new Pair<>(stride, sliceHeight);
    }

    @Override
    public void init() {
        // Sets the clock base only on the first call and clears the first-input time so the next
        // queued frame sets it again.
        if (mPresentTimeUs == 0) {
            mPresentTimeUs = System.nanoTime() / 1000;
        }
        mFirstInputTimeUs = 0l;
    }

    @Override
    public boolean reboot(boolean isSoftEncode) {
        // Stops everything, can force config type 0 so setUpEncoderByConfig takes the soft-first
        // branch, and starts again with the current config or a pending one.
        LogConfig.info(TAG, "reboot encoder" + (isSoftEncode ? ", force using soft encoder" : ""));
        stop();
        if (isSoftEncode && mConfig != null) {
            mConfig.encoderType = 0;
        }
        mFirstInputTimeUs = 0l;
        return start();
    }

    @Override
    public void setExtendConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            softEncoderParams = config;
            LogConfig.info(TAG,"setExtendConfig" + config);
        }
    }

    @Override
    public boolean start() {
        if (setUpEncoderByConfig()) {
            if (mVideoTrackingDataHelper != null) {
                mVideoTrackingDataHelper.setCodeType(mCodeType);
            }
            initYuvConfig();
            isChangeConfig = false;
            mCallback.onVideoEncodeReady(videoFormat);
            if (sszEncodeMonitor != null) {
                sszEncodeMonitor.onEncoderStart(1);
            }
            return true;
        }
        if (jniContext > 0) {
            SSZEncoderUtils.closeJniVideoContext(jniContext);
            jniContext = 0;
        }
        if (mCallback != null && mConfig != null) {
            if (sszEncodeMonitor != null) {
                sszEncodeMonitor.onEncodeFail(1);
            }
        }

        return false;
    }

    @Override
    public void stop() {
        // Any encoderType other than 1 means the soft encoder was in use. An open native context
        // is closed, and reset to 0.
        if (mConfig.encoderType != 1 && jniContext > 0) {
            SSZEncoderUtils.closeSoftEncoder(jniContext);
            canSoftEncode = false;
        }
        // Stop and release are tried separately so a failing stop still releases the codec.
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (Exception e) {
                LogConfig.error(TAG, "VideoEncoder stop failed.");
            }
            try {
                encoder.release();
            } catch (Exception e) {
                LogConfig.error(TAG, "VideoEncoder release failed.");
            }
            mDtsQueue.clear();
            encoder = null;
        }
        if (jniContext > 0) {
            SSZEncoderUtils.closeJniVideoContext(jniContext);
        }
        // Zeroed even when nothing was open, so the next setup sees no context.
        jniContext = 0;
    }

    @Override
    public boolean encode(SSZAVFrame avFrame, boolean isScreenShotFrame) {
        // Dropped frames report success so the caller treats them as handled.
        if (isNeedDropFrame()) {
            return true;
        }
        boolean result = true;
        // Frame time in microseconds since init; frames are stamped on arrival, not with any time
        // carried in the frame.
        long dts = (System.nanoTime() / 1000) - mPresentTimeUs;
        if (mEnableBFrames) {
            dts = dts + STREAM_TIME_OFFSET_US;
        }
        SSZAVFrame.SSZVideoFrame originVideoFrame = (SSZAVFrame.SSZVideoFrame) avFrame;
        // A size mismatch returns false without encoding; checkFormat has already adopted the new
        // size.
        if (!disableFormatCheck && !checkFormat(originVideoFrame.width, originVideoFrame.height)) {
            if (!disableSwitchConfigFix) {
                LogConfig.warn(TAG, "encode size is different from camera size");
            }
            return false;
        }
        byte[] data = originVideoFrame.avData;
        int colorType = originVideoFrame.colorType;
        // colorType 119 frames are converted and then checked as planar.
        if (originVideoFrame.colorType == 119) {
            // convert to yuv420 before encoding
            data = com.google.gson.internal.e.n(data, yuv420datanew, originVideoFrame.width, originVideoFrame.height);
            yuv420datanew = data;
            colorType = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
        // Stored in a field and attached to every stream emitted afterwards, including outputs of
        // earlier frames.
        mCaptureType = originVideoFrame.captureType;
        // The hardware path rejects frames not in the codec's chosen format by logging and
        // returning true, so they are skipped without a failure result.
        if (mConfig.encoderType == 1) {
            if (colorType != mVideoColorFormat) {
                LogConfig.error(TAG, "illegal input colorType:" + originVideoFrame.colorType
                        + " require:" + mVideoColorFormat);
                return true;
            }
            result = onProcessedYuvFrame(data, dts);
        } else {
            if (colorType != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                LogConfig.error(TAG, "illegal input colorType:" + originVideoFrame.colorType
                        + " require:" + MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                return true;
            }
            // The soft path's result is not used, so a planar frame here always returns true.
            swYuvFrame(data, 0, originVideoFrame.width, originVideoFrame.height, dts);
        }
        return result;
    }

    /**
     * Maps 1 to 1, 2 and 4 to 4, 8 to 8 and anything else to 1 for the HEVC profile key.
     */
    private int convertProfileHevc(int rawProfile) {
        if (rawProfile == 1) {
            return 1;
        } else if (rawProfile == 2) {
            return 4;
        } else if (rawProfile == 4) {
            return 4;
        } else if (rawProfile == 8) {
            return 8;
        }
        return 1;
    }

    /**
     * Maps 1 to 1, 2 to 2, 8 to 3 and anything else to 1, as passed to the native encoder.
     */
    private int convertProfileToX264(int rawProfile) {
        if (rawProfile == 1) {
            return 1;
        } else if (rawProfile == 2) {
            return 2;
        } else if (rawProfile == 8) {
            return 3;
        }
        return 1;
    }

    /**
     * Every encoded output from either path, header re-sends included, leaves through here as a
     * new SSZVideoStream with the current mCaptureType; mCallback must be set.
     */
    private void onEncodedAnnexbFrame(ByteBuffer es, MediaCodec.BufferInfo bi, long presentationTimeUs, int codecType, int flag) {
        mCallback.onEncodeSuccess(this, new SSZVideoStream(es, bi, codecType, mCaptureType, presentationTimeUs, flag));
    }

    /**
     * Finds the encoder for the requested codec and returns its best color format; as side effects
     * it stores vmci and may write profile, level and bitrate mode into videoFormat; returns -1 if
     * no encoder matches.
     */
    private int chooseVideoEncoder() {
        vmci = chooseVideoEncoder(null);
        if (vmci == null) {
            return -1;
        }
        int matchedColorFormat = 0;
        boolean isH265HW = SSZVideoUtil.isH265HWEncoderSupport();
        MediaCodecInfo.CodecCapabilities cc = vmci.getCapabilitiesForType(getCodeCName(mConfigCodec, isH265HW));
        for (int i = 0; i < cc.colorFormats.length; i++) {
            int cf = cc.colorFormats[i];
            LogConfig.debug(TAG, String.format("vencoder %s supports color fomart 0x%x(%d)", vmci.getName(), cf, cf));

            // Only values from planar to semi-planar count and the largest wins, so an encoder
            // listing both planar and semi-planar gets semi-planar; 0 comes back if none are
            // listed.
            if (cf >= MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar && cf <= MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                if (cf > matchedColorFormat) {
                    matchedColorFormat = cf;
                }
            }
        }

        if (!disableAdaptHevcProfile) {
            ArrayList<Integer> listProfile = new ArrayList<>();
            ArrayList<Integer> listLevel = new ArrayList<>();
            for (int i = 0; i < cc.profileLevels.length; i++) {
                MediaCodecInfo.CodecProfileLevel pl = cc.profileLevels[i];
                LogConfig.debug(TAG, String.format("vencoder %s support profile %d, level %d", vmci.getName(), pl.profile, pl.level));
                listProfile.add(pl.profile);
                listLevel.add(pl.level);
            }
            // Profiles and levels are sorted separately and the highest value not above the
            // configured one is kept for each, so supported profiles 1, 2, 8 with config 4 give 2;
            // the chosen pair need not appear together in the capability list.
            Collections.sort(listProfile);
            Collections.sort(listLevel);
            LogConfig.info(TAG, "profile=" + mConfig.profile + ", level=" + mConfig.level);
            int supportProfile = -1;
            for (Integer p : listProfile) {
                if (mConfig != null && mConfig.profile >= p) {
                    supportProfile = p;
                }
            }
            int supportLevel = -1;
            for (Integer p : listLevel) {
                if (mConfig != null && mConfig.level >= p) {
                    supportLevel = p;
                }
            }
            adjustProfileAndLevel(supportProfile, supportLevel);
        }

        // Mode names map case-insensitively to 0 cq, 1 vbr, 2 cbr and 3 cbr_fd and are written
        // only when the encoder reports support; other names leave the codec default.
        int bitrateMode = -1;
        if (mConfig.bitrateMode != null && !mConfig.bitrateMode.isEmpty()) {
            if (mConfig.bitrateMode.toLowerCase().equals("cq")) {
                bitrateMode = 0;
            } else if (mConfig.bitrateMode.toLowerCase().equals("vbr")) {
                bitrateMode = 1;
            } else if (mConfig.bitrateMode.toLowerCase().equals("cbr")) {
                bitrateMode = 2;
            } else if (mConfig.bitrateMode.toLowerCase().equals("cbr_fd")) {
                bitrateMode = 3;
            }
            if (bitrateMode >= 0) {
                if (cc.getEncoderCapabilities().isBitrateModeSupported(bitrateMode)) {
                    videoFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, bitrateMode);
                    LogConfig.debug(TAG, "videoFormat{bitrateMode:" + mConfig.bitrateMode + " - " + bitrateMode + "}");
                }
            }
        }


        LogConfig.debug(TAG, String.format("vencoder %s choose color format 0x%x(%d)", vmci.getName(), matchedColorFormat, matchedColorFormat));
        return matchedColorFormat;

    }

    /**
     * Hardware: 0 restores the configured bitrate, other values are applied live through
     * setParameters, and false comes back when no codec exists. Software: 0 is ignored with false,
     * other values go to the native context. mConfig.bitrate is not changed, so getEncoderBitrate
     * keeps reporting the configured value.
     */
    public boolean changeBitrate(int bitrate) {
        Bundle bitrateBundle = new Bundle();
        if (mConfig.encoderType == 1) {
            if (bitrate == 0) {
                bitrateBundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, mConfig.bitrate);
            } else {
                bitrateBundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
            }
            if (encoder != null) {
                encoder.setParameters(bitrateBundle);
                return true;
            }
        } else {
            if (bitrate != 0) {
                SSZEncoderUtils.setEncoderResetBitrate(jniContext, bitrate);
                return true;
            }
        }
        return false;
    }


    public boolean isEnableBlackList() {
        return mConfig.enableBlackList;
    }

    @Override
    public String getEncoderInfo() {
        // Width, height and configured bitrate divided by 1024, so 720x1280 at 2,048,000 gives
        // "720 | 1280 | 2000".
        return realWidth + " | " + realHeight + " | " + mConfig.bitrate / 1024;
    }

    /**
     * H.265 mime only when codec 1 is asked for and hardware support is reported; everything else
     * gets H.264.
     */
    public String getCodeCName(int pposeCodec, boolean isH265HWSupport) {
        if (pposeCodec == 1 && isH265HWSupport) {
            return MediaFormat.MIMETYPE_VIDEO_HEVC;
        }
        return MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    /**
     * 1 for H.265, 0 otherwise: a hardware encoder is judged by its name, a software one by
     * mCodeType 21; before any setup (type 3) the software check applies.
     */
    public int getCodecType() {
        if (mVideoEncoderType == 1) {
            if (isHevcCodec(vmci)) {
                return 1;
            }
        } else {
            if (mCodeType == 21) {
                return 1;
            }
        }
        return 0;
    }

    public int getGop() {
        return mConfig.gop;
    }

    public long getEncoderBitrate() {
        if (mConfig != null) {
            return mConfig.bitrate;
        } else {
            return 0;
        }
    }

    public boolean canHardEncode() {
        return encoder != null;
    }

    @Override
    public int getFormat() {
        // After an external switchConfig brings in a mixed-type (3) config while an encoder runs,
        // report that encoder's input format; mVideoEncoderType 3 means none has run yet.
        if (isChangeConfig && mConfig.encoderType == 3) {
            if (mVideoEncoderType != 3) {
                if (mVideoEncoderType == 2) {
                    return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                }
                return mVideoColorFormat;
            }
        }
        // An H.265 request gets the hardware format for config types 1 and 3, planar otherwise.
        if (mConfigCodec == 1) {
            if (mConfig.encoderType == 1 || mConfig.encoderType == 3) {
                return mVideoColorFormat;
            }
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
        // For H.264 only type 1 gets the hardware format.
        if (mConfig.encoderType == 1) {
            return mVideoColorFormat;
        }
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    public boolean isHevcCodec(MediaCodecInfo vmci) {
        // Name-based: true when the codec name contains HEVC in upper or lower case; a null codec
        // or name gives false.
        return vmci != null && vmci.getName() != null && (vmci.getName().contains("HEVC") || vmci.getName().contains("hevc"));
    }

    public boolean isSoftEncoder() {
        // Any config type other than 1 counts as software, including 3 before setup.
        return mConfig.encoderType != 1;
    }

    /**
     * Synchronized and paired with the volatile mTempConfig so a config handed over from another
     * thread is applied once and cleared; it replaces mConfig wholesale, size and codec included,
     * and marks the change for getFormat until start completes.
     */
    public synchronized void switchConfig() {
        if (mTempConfig != null) {
            LogConfig.info(TAG, "switchConfig " + mTempConfig.width + "|" + mTempConfig.height);
            mConfig = mTempConfig;
            mTempConfig = null;
            isChangeConfig = true;
            realWidth = mConfig.realWidth;
            realHeight = mConfig.realHeight;
            mConfigCodec = mConfig.codec;
        }
    }

    public void setChangeConfig(boolean changeConfig) {
        isChangeConfig = changeConfig;
    }

    @Override
    public void enableHardwareAccelerate(boolean enable) {
    }

    public static void printStackTraceShield(Exception e) {
    }

    public void setPushSizeChangeCallback(SSZPushSource.PushSizeChangedCallback callback) {
        this.pushSizeChangedCallback = callback;
    }

    public SSZSize getOutputSize() {
        // Reflects any stride adaptation or size taken over by checkFormat.
        return new SSZSize(realWidth, realHeight);
    }

    public void setVideoConfig(SSZVideoConfig config) {
        // Only stored; the next start or reboot applies it, and a second call before then replaces
        // the first.
        mTempConfig = config;
    }

    public static class SoftEncoderParams{
        public boolean isValid = false;
        public int threads;
        public String x264present;

        public int softLevel;
        public int softProfile;
        public int gop;
        public int frameRate;
        public int bitrate;
    }
}
