/*
 * Wraps a hardware MediaCodec video encoder that takes frames through an input Surface and hands
 * encoded output to a SSZCameraEncoder.VideoEncodeCallback. The constructor picks AVC or HEVC,
 * finds a matching encoder, tunes a MediaFormat against the codec's reported profiles and levels,
 * then configures and starts it and calls onEncodeReady. Callers render into getInputSurface and
 * call drainEncoder repeatedly; each call records a capture timestamp keyed by pts, pulls every
 * ready output buffer, re-emits stored parameter sets before key frames and forwards each buffer.
 * Optional quality detection feeds SSZQualityDetector, whose results return through onQuality;
 * release stops the codec and detector.
 */
package com.dalveren.sz.yasea.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.shopeexlog.config.c;
import com.dalveren.sz.videoutils.SSZQualityCallback;
import com.dalveren.sz.videoutils.SSZQualityDetector;
import com.dalveren.sz.yasea.SSZCameraEncoder;
import com.dalveren.sz.yasea.SSZStatus;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.SSZVideoStream;
import com.dalveren.sz.yasea.contract.monitor.SSZEncodeMonitor;
import com.dalveren.sz.yasea.util.SSZVideoUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements SSZQualityCallback so the detector created in the constructor can report back to
 * onQuality on this same instance.
 */
public class VideoEncoderCore implements SSZQualityCallback {

  private static final String TAG = VideoEncoderCore.class.getSimpleName();
  /**
   * Static and shared by all instances; when it is non-null, each guarded method first asks the
   * ShPerf helpers and may return or produce a result without running its own body.
   */
  public static IAFz3z perfEntry;
  private MediaCodec mEncoder;
  private Surface mInputSurface;
  private String mCodeType = "H264";
  private final SSZCameraEncoder.VideoEncodeCallback mCallback;
  /**
   * Holds the AVC parameter sets captured from the codec-config buffer; it stays null until that
   * buffer has been drained, and until then key frames go out without a parameter-set buffer ahead
   * of them.
   */
  private SPSPPSUtil.SPSPPSNal mSpsppsNal = null;
  /**
   * HEVC counterpart of mSpsppsNal, filled only when mIsUseHevcEncode is true.
   */
  private SPSPPSUtil.SPSPPSVPSNal mSpsppsvpsNal = null;
  public boolean mIsUseHevcEncode;
  /**
   * Maps an input pts to the clockOffsetMs passed with it; it is created lazily on the first
   * positive offset and each entry is removed when an output buffer with the same pts is drained.
   */
  private ConcurrentHashMap<Long, Long> mCapturedTimeMap = null;
  /**
   * Stays 0 when no extra config is given, but defaults to 1 once the JSON parses, so the B-frame
   * block runs whenever extra config exists; a value above 1 also forces the baseline profile for
   * codec 0.
   */
  private int mDisableBFrameStrategy;
  private boolean mDisableDtsRollbackFix;

  private MediaFormat videoFormat;

  /**
   * Reset to false after start and in release; the first INFO_OUTPUT_FORMAT_CHANGED sets it, so a
   * second format change can be told apart and reported as an error.
   */
  private boolean mEncodeStarted;

  /**
   * Starts true, so no detector is created unless parseExtraConfig reads disable_quality_detect as
   * false from a qos_strategy block.
   */
  private boolean disableQualityDetect = true;
  private int qualityFrameWnd;
  private int qualityGopWnd;
  /**
   * Zero means there is no detector; a non-zero value from SSZQualityDetector.create is passed to
   * every later detector call.
   */
  public long qualityDetectCtx;
  private final SSZEncodeMonitor mEncodeMonitor;
  /**
   * Last values sent to the monitor by onQuality; they start at 0, so a first report whose five
   * values are all 0 is not forwarded.
   */
  private int latestQualityScore;
  private int latestQualityMinQp;
  private int latestQualityAveQp;
  private int latestQualityMaxQp;
  private int latestQualityAveSkip;

  /**
   * Configures the encoder and prepares the input Surface.
   */
  public VideoEncoderCore(SSZVideoConfig config, Bundle stats,
      final SSZCameraEncoder.VideoEncodeCallback callback, SSZEncodeMonitor encodeMonitor,
      String extraConfig)
      throws IOException {
    mCallback = callback;
    mEncodeMonitor = encodeMonitor;
    // Must run before anything else reads mDisableBFrameStrategy, mDisableDtsRollbackFix or the
    // quality settings below.
    parseExtraConfig(extraConfig);
    String newMimeType;

    boolean isHevcEncodingSupported = SSZVideoUtil.isH265HWEncoderSupport(true);
    // codec 1 requests H265
    if(config.codec == 1 && !isHevcEncodingSupported && mEncodeMonitor != null) {
      Bundle encodeResult = new Bundle();
      encodeResult.putInt("VIDEO_ENCODER_ERROR_CODE", -2);
      encodeMonitor.onEncoderSetupFail(1, 1, "H265", encodeResult);

    }
    if (config.codec == 1 && isHevcEncodingSupported) {
      mCodeType = "H265";
      mIsUseHevcEncode = true;
      newMimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
    } else {
      newMimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    // If no encoder matches, construction ends here: mEncoder and mInputSurface stay null and
    // onEncodeReady is never called.
    mMediaCodecInfo = getMediaCodecInfo(newMimeType);
    if (mMediaCodecInfo == null) {
      return;
    }
    c.f(TAG, "isHevcEncodingSupported:" + isHevcEncodingSupported
        + " ,config.codec:" + config.codec
        + " ,codecName:" + mMediaCodecInfo.getName()
        + " ,config.realWidth:" + config.realWidth
        + " ,config.realHeight:" + config.realHeight);
    mEncoder = MediaCodec.createByCodecName(mMediaCodecInfo.getName());

    // 初始化VideoFormat
    videoFormat = MediaFormat.createVideoFormat(newMimeType, config.realWidth, config.realHeight);
    videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
    videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
    videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
    // The key takes seconds, so the GOP in frames is divided by the frame rate with integer
    // division, for example gop 60 at frameRate 30 gives 2, and gop 45 at 30 gives 1.
    videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.gop / config.frameRate);
    //B帧策略
    if (mDisableBFrameStrategy > 0) {
      try {
        if (config.maxBframes > 0) {
          videoFormat.setInteger(MediaFormat.KEY_MAX_B_FRAMES, config.maxBframes);
        } else {
          videoFormat.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);
        }
      } catch (Exception e) {
        shieldPrintStackTrace(e);
      }
    }

    MediaCodecInfo.CodecCapabilities codecCapabilities = mMediaCodecInfo.getCapabilitiesForType(
        newMimeType);

    int bitrateModeFlag = getEncodeRateControlModeFlag(config.bitrateMode);
    // A flag of -1 means the mode string was empty or unknown; the mode is set only when the codec
    // also reports support, otherwise the codec's default mode stays.
    if (bitrateModeFlag >= 0 && codecCapabilities.getEncoderCapabilities()
        .isBitrateModeSupported(bitrateModeFlag)) {
      videoFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, bitrateModeFlag);
      c.f(TAG, "videoFormat{bitrateMode:" + config.bitrateMode + " - " + bitrateModeFlag + "}");
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      videoFormat.setInteger(MediaFormat.KEY_LEVEL, config.level);
    }
    if (mIsUseHevcEncode) {
      // HEVC profile values from the config go through convertProfileHevc, while AVC values are
      // used as given.
      videoFormat.setInteger(MediaFormat.KEY_PROFILE, convertProfileHevc(config.profile));
      c.b(TAG, "video encoder level = " + config.level
          + " video encoder Hevc profile = " + convertProfileHevc(config.profile));
    } else {
      videoFormat.setInteger(MediaFormat.KEY_PROFILE, config.profile);
      c.b(TAG, "video encoder level = " + config.level
          + " video encoder profile = " + config.profile);
    }

    ArrayList<Integer> profiles = new ArrayList<>();
    ArrayList<Integer> levels = new ArrayList<>();
    // Collects every profile and level the codec advertises for this MIME type, kept in two
    // separate lists so each can be sorted on its own.
    for (int i = 0; i < codecCapabilities.profileLevels.length; ++i) {
      MediaCodecInfo.CodecProfileLevel codecProfileLevel = codecCapabilities.profileLevels[i];
      c.f(TAG, String
          .format("videoEncoder %s support profile %d, level %d", mMediaCodecInfo.getName(),
              codecProfileLevel.profile, codecProfileLevel.level));
      profiles.add(codecProfileLevel.profile);
      levels.add(codecProfileLevel.level);
    }
    Collections.sort(profiles);
    Collections.sort(levels);
    c.b(TAG, "profile=" + videoFormat.getInteger(MediaFormat.KEY_PROFILE)
        + ", level=" + (videoFormat.containsKey(MediaFormat.KEY_LEVEL)
            ? videoFormat.getInteger(MediaFormat.KEY_LEVEL) : "unset"));
    int profile1 = -1;
    // Because the list is sorted ascending, this keeps the largest supported profile not above the
    // requested one; for supported levels 1, 8, 16 and a requested 12 the level loop below ends at
    // 8, and if every value is larger the result stays -1 and no change is made.
    for (Integer integer : profiles) {
      if (config.profile >= integer) {
        profile1 = integer;
      }
    }

    int level1 = -1;
    for (Integer integer : levels) {
      if (config.level >= integer) {
        level1 = integer;
      }
    }
    // Only overwrites the profile or level when a smaller supported value was found, so a request
    // the codec supports exactly is left alone.
    adjustProfileAndLevel(profile1, level1, config);
    if (mDisableBFrameStrategy > 1) {
      // codec 0 requests H264
      if (config.codec == 0) {
        // Runs after adjustProfileAndLevel, so for codec 0 this baseline profile replaces whatever
        // profile was chosen above.
        videoFormat.setInteger(MediaFormat.KEY_PROFILE,
            MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
      }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // QP bounds are applied only when positive; a value of 0 leaves the codec's own limit in
      // place.
      if (config.videoMaxQP > 0) {
        videoFormat.setInteger(MediaFormat.KEY_VIDEO_QP_MAX, config.videoMaxQP);
      }
      if (config.videoMinQp > 0) {
        videoFormat.setInteger(MediaFormat.KEY_VIDEO_QP_MIN, config.videoMinQp);
      }
      c.f(TAG, "videoFormat{maxqp:" + config.videoMaxQP + " ,minqp:"
          + config.videoMinQp + "}");
    }
    c.b(TAG, "videoFormat: " + videoFormat);
    // 配置编码器和Surface
    try {
      // The input surface can only be created after configure and before start, which fixes the
      // order of these three calls.
      mEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      mInputSurface = mEncoder.createInputSurface();

      // 启动编码器
      mEncoder.start();
    } catch (RuntimeException e) {
      // On failure the surface and codec are released and nulled before rethrowing, so a partly
      // built encoder is not left holding codec resources.
      if (mInputSurface != null) {
        mInputSurface.release();
        mInputSurface = null;
      }
      mEncoder.release();
      mEncoder = null;
      throw e;
    }
    // Runs after start so the stats bundle reflects the final format, including any profile and
    // level adjustments.
    parseStatsInfo(stats);
    mEncodeStarted = false;

    if (!disableQualityDetect) {
      // The detector gets this instance as its callback, which is why the class implements
      // SSZQualityCallback.
      qualityDetectCtx = SSZQualityDetector
          .create(mIsUseHevcEncode, qualityFrameWnd, qualityGopWnd, this);
      c.f(TAG, "create QualityDetector:" + qualityDetectCtx);
    }

    mCallback.onEncodeReady(videoFormat);
  }

  private void parseExtraConfig(String extraConfig) {
    if (ShPerfC.checkNotNull(perfEntry)
        && ShPerfC.on(new Object[]{extraConfig}, this, perfEntry, false, 11,
            new Class[]{String.class}, void.class)) {
      ShPerfC.perf(new Object[]{extraConfig}, this, perfEntry, false, 11,
          new Class[]{String.class}, void.class);
      return;
    }
    if (TextUtils.isEmpty(extraConfig)) {
      return;
    }
    try {
      // Any parse or type error is caught below; fields assigned before the failing key keep their
      // new values and the rest keep their defaults.
      JSONObject config = new JSONObject(extraConfig);
      if (config.has("disableDtsRollbackFix")) {
        mDisableDtsRollbackFix = config.getBoolean("disableDtsRollbackFix");
      }
      mDisableBFrameStrategy = config.optInt("disableBFrameStrategy", 1);
      // Quality detection settings are read only for qos type 3 with a qos_strategy object; both
      // window sizes default to 3 when absent.
      if (config.optInt("cloud_push_qos_type", 0) == 3 && config.has("qos_strategy")) {
        JSONObject strategy = config.getJSONObject("qos_strategy");
        disableQualityDetect = strategy.optBoolean("disable_quality_detect", false);
        qualityFrameWnd = strategy.optInt("quality_frame_wnd", 3);
        qualityGopWnd = strategy.optInt("quality_gop_wnd", 3);
      }
      c.b(TAG, "updateConfig, disableDtsRollbackFix=" + mDisableDtsRollbackFix
          + " disableBFrameStrategy=" + mDisableBFrameStrategy
          + " disableQualityDetect=" + disableQualityDetect
          + " qualityFrameWnd=" + qualityFrameWnd
          + " qualityGopWnd=" + qualityGopWnd);
    } catch (Throwable e) {
      c.j(TAG, "updateConfig error, error=" + e);
    }

  }

  private void parseStatsInfo(Bundle stats) {
    if (ShPerfA.perf(new Object[]{stats}, this, perfEntry, false, 12,
        new Class[]{Bundle.class}, void.class).on) {
      return;
    }
    // Skipped when the constructor returned early, since videoFormat is then still null.
    if (stats == null || videoFormat == null) {
      return;
    }

    try {
      // getInteger throws when a key is missing, so a missing key stops the copy there; the keys
      // already written stay in the bundle and the error is caught.
      stats.putInt("encoder_fps", videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
      stats.putInt("VIDEO_GOP", videoFormat.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL));
      stats.putInt("encoder_profile", videoFormat.getInteger(MediaFormat.KEY_PROFILE));

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        stats.putInt("encoder_level", videoFormat.getInteger(MediaFormat.KEY_LEVEL));
        c.b(TAG,
            "hardware encoder level=" + videoFormat.getInteger(MediaFormat.KEY_LEVEL));
      }
      c.b(TAG,
          "hardware encoder profile=" + videoFormat.getInteger(MediaFormat.KEY_PROFILE));

      stats.putInt("encoder_resolution_width", videoFormat.getInteger(MediaFormat.KEY_WIDTH));
      stats.putInt("encoder_resolution_height", videoFormat.getInteger(MediaFormat.KEY_HEIGHT));
      stats.putInt("encoder_color_format", videoFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));
    } catch (Throwable e) {
      c.j(TAG, "parse video format error");
    }
  }

  public MediaCodecInfo mMediaCodecInfo;

  public MediaCodecInfo getMediaCodecInfo() {
    return mMediaCodecInfo;
  }

  /**
   * Maps 1 to 1, both 2 and 4 to 4, and 8 to 8; any other input falls back to 1.
   */
  private int convertProfileHevc(int videoEncoderHevcProfile) {
    int result = 1;
    switch (videoEncoderHevcProfile) {
      case 1:
        result = 1;
        break;
      case 2:
        result = 4;
        break;
      case 4:
        result = 4;
        break;
      case 8:
        result = 8;
        break;
      default:
        break;
    }
    return result;
  }


  public Surface getInputSurface() {
    return mInputSurface;
  }

  /**
   * Reused by every dequeueOutputBuffer call, so its fields describe only the most recently
   * dequeued buffer.
   */
  private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

  // Drains all output currently available from the encoder and forwards it to the callback.
  public void drainEncoder(long deltaMs, int curClusterIndex, String encoderId, long originPtsUs, long clockOffsetMs) {
    if (perfEntry != null
        && (Boolean) ShPerfB.perf(
            new Object[]{deltaMs, curClusterIndex, encoderId, originPtsUs, clockOffsetMs}, this,
            perfEntry, false, 4,
            new Class[]{long.class, int.class, String.class, long.class, long.class},
            void.class)[0]) {
      return;
    }
    // Stored before draining so the entry already exists when an output buffer with the same pts
    // comes out, in this call or a later one.
    saveCapturedTime(originPtsUs, clockOffsetMs);
    try {
      // The array is fetched once per drain, and each non-negative status is used as an index into
      // it.
      ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
      while (true) {
        // A timeout of 0 makes each dequeue return at once, so the loop never blocks and stops on
        // the first INFO_TRY_AGAIN_LATER.
        int mEncoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);
        if (mEncoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
          // no output available yet
          break;      // out of while
        } else if (mEncoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          // should happen before receiving buffers, and should only happen once
          if (mEncodeStarted) {
            // A format change after the first one is reported as error -9, but the new format is
            // still read and drainage continues on the next call.
            mCallback.onEncodeError(mCodeType, 1, -9);
          }
          mEncodeStarted = true;
          MediaFormat newFormat = mEncoder.getOutputFormat();
          // 注意：sps表示序列参数集（Sequence Parameter Set），它包含影响整个视频序列的解码参数，
          // 例如视频的分辨率、帧率等。SPS确保了视频的一致性和连贯性，使得解码器可以正确解码整个视频序列
          // pps 图像参数集（Picture Parameter Set），它包含了应用于视频中每个图片的解码参数。这些参数可以影响视频的画质和性能。
          c.b(TAG, "encoder output format changed: " + newFormat);
          break;
        } else if (mEncoderStatus < 0) {
          c.d(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + mEncoderStatus);
          break;
        } else { // encoderStatus >= 0
          ByteBuffer encodedData = encoderOutputBuffers[mEncoderStatus];
          long pts = mBufferInfo.presentationTimeUs;
          // Flags are compared for exact equality, so a buffer counts as codec config or key frame
          // only when that flag is the only one set.
          if (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
            if (mIsUseHevcEncode) {
              mSpsppsvpsNal = SPSPPSUtil.getSPSPPSVPS(encodedData, mBufferInfo);
            } else {
              mSpsppsNal = SPSPPSUtil.getSpsPpsInfo(encodedData, mBufferInfo);
            }
            c.b(TAG, "BUFFER_FLAG_CODEC_CONFIG, get " + ((mIsUseHevcEncode ? "mSpsppsvpsNal:" + mSpsppsvpsNal : "mSpsppsNal:" + mSpsppsNal)));
          } else if (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
            // resend the parameter sets ahead of every key frame
            if (mIsUseHevcEncode) {
              if (mSpsppsvpsNal != null) {
                // The stored parameter-set buffer is re-stamped with the key frame's pts and
                // rewound so each resend reads it from its start; the third argument is 1 for HEVC
                // and 0 for AVC.
                mSpsppsvpsNal.bi.presentationTimeUs = mBufferInfo.presentationTimeUs;
                mSpsppsvpsNal.es.rewind();
                mCallback.onEncodeSuccess(null,new SSZVideoStream(mSpsppsvpsNal.es, mSpsppsvpsNal.bi, 1, curClusterIndex, mSpsppsvpsNal.bi.presentationTimeUs, 32, null, 0, 0));
              }
            } else {
              if (mSpsppsNal != null) {
                mSpsppsNal.bi.presentationTimeUs = mBufferInfo.presentationTimeUs;
                mSpsppsNal.es.rewind();
                mCallback.onEncodeSuccess(null,new SSZVideoStream(mSpsppsNal.es, mSpsppsNal.bi, 0, curClusterIndex, mSpsppsNal.bi.presentationTimeUs, 7, null, 0, 0));
              }
            }
          }

          // A codec-config buffer stamped 0 is re-stamped with deltaMs, and pts follows it, unless
          // the extra config set disableDtsRollbackFix.
          if ((mBufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) && (mBufferInfo.presentationTimeUs == 0)
              && !mDisableDtsRollbackFix) {
            c.f(TAG, "change header dts to :" + deltaMs + " ori:" + mBufferInfo.presentationTimeUs);
            mBufferInfo.presentationTimeUs = deltaMs;
            pts = deltaMs;
          }

          // The lookup removes the entry, so each pts matches once; a pts with no stored offset
          // yields 0 and then pushTime is also 0.
          long capturedTime = getCapturedTime(mBufferInfo.presentationTimeUs);
          long pushTime;
          if (capturedTime > 0) {
            pushTime = SSZStatus.getCurrentServerTimestamp();
          } else {
            pushTime = 0;
          }
          // The buffer position is marked and reset around the copy so the callback below still
          // sees the whole encoded frame; detector errors are caught so they never stop draining.
          if (qualityDetectCtx != 0) {
            try {
              boolean isKeyFrame = mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME;
              if (SSZQualityDetector.needCopy(qualityDetectCtx, isKeyFrame)) {
                encodedData.mark();
                byte[] data = new byte[encodedData.remaining()];
                encodedData.get(data);
                SSZQualityDetector.detect(qualityDetectCtx, data, isKeyFrame);
                encodedData.reset();
              }
            } catch (Exception e) {
              shieldPrintStackTrace(e);
            }
          }
          if (mIsUseHevcEncode) {
            mCallback.onEncodeSuccess(null,new SSZVideoStream(encodedData, mBufferInfo, 1, curClusterIndex, pts, 0, encoderId, capturedTime, pushTime));
          } else {
            mCallback.onEncodeSuccess(null,new SSZVideoStream(encodedData, mBufferInfo, 0, curClusterIndex, pts, 0, encoderId, capturedTime, pushTime));
          }
          // Hands the buffer back to the codec, which may reuse it, so this comes after the
          // callback and after the quality copy.
          mEncoder.releaseOutputBuffer(mEncoderStatus, false);
        }
      }
    } catch (Exception e) {
      c.d(TAG, "drainEncoder failed: " + e);
      mCallback.onEncodeError(mCodeType, 1, -10);
    }
  }

  private void adjustProfileAndLevel(int profile, int level, SSZVideoConfig config) {
    if (ShPerfC.checkNotNull(perfEntry)
        && ShPerfC.on(new Object[]{profile, level, config}, this, perfEntry, false, 2,
            new Class[]{int.class, int.class, SSZVideoConfig.class}, void.class)) {
      ShPerfC.perf(new Object[]{profile, level, config}, this, perfEntry, false, 2,
          new Class[]{int.class, int.class, SSZVideoConfig.class}, void.class);
      return;
    }
    c.b(TAG, "adjustProfileAndLevel start, config profile " + config.profile
        + ", support " + profile + ", config level " + config.level + ", support " + level);
    if (videoFormat != null) {
      try {
        // 更新profile
        if (profile != -1
            && (config.profile != profile)) {
          videoFormat.setInteger(MediaFormat.KEY_PROFILE, profile);
          c.b(TAG, "adjustProfile end, use new profile=" + profile);
        }

        // 更新level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && level != -1
            && (config.level != level)) {
          videoFormat.setInteger(MediaFormat.KEY_LEVEL, level);
          c.b(TAG, "adjustLevel end, use new level=" + level);
        }
      } catch (Throwable e) {
        c.j(TAG, "adjustProfileAndLevel failed");
      }
    }
  }

  private void saveCapturedTime(long originPtsUs, long clockOffsetMs) {
    if (ShPerfC.checkNotNull(perfEntry)
        && ShPerfC.on(new Object[]{originPtsUs, clockOffsetMs}, this, perfEntry, false, 14,
            new Class[]{long.class, long.class}, void.class)) {
      ShPerfC.perf(new Object[]{originPtsUs, clockOffsetMs}, this, perfEntry, false, 14,
          new Class[]{long.class, long.class}, void.class);
      return;
    }
    // Offsets of 0 or below are not stored, so frames drained for that pts later report
    // capturedTime 0.
    if (clockOffsetMs > 0) {
      try {
        if (mCapturedTimeMap == null) {
          mCapturedTimeMap = new ConcurrentHashMap<>();
        }
        mCapturedTimeMap.put(originPtsUs, clockOffsetMs);
      } catch (Exception e) {
        shieldPrintStackTrace(e);
      }
    }
  }

  private long getCapturedTime(long originPtsUs) {
    if (ShPerfC.checkNotNull(perfEntry)
        && ShPerfC.on(new Object[]{originPtsUs}, this, perfEntry, false, 5,
            new Class[]{long.class}, long.class)) {
      return (Long) ShPerfC.perf(new Object[]{originPtsUs}, this, perfEntry, false, 5,
          new Class[]{long.class}, long.class);
    }
    // Entries for pts values that never come out of the encoder stay in the map until release
    // clears it.
    if (mCapturedTimeMap != null) {
      Long time = mCapturedTimeMap.remove(originPtsUs);
      if (time != null) {
        return time;
      }
    }
    return 0;
  }

  public void release() {
    if (perfEntry != null
        && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 13, new Class[0],
            void.class)[0]) {
      return;
    }
    c.b(TAG, "releasing encoder objects");

    // 释放编码器
    if (mEncoder != null) {
      // stop comes before release; after this, drainEncoder and setParameters must not be called,
      // since drainEncoder reads mEncoder without a null check.
      mEncoder.stop();
      mEncoder.release();
      mEncoder = null;
    }
    if (qualityDetectCtx != 0) {
      SSZQualityDetector.stop(qualityDetectCtx);
      qualityDetectCtx = 0;
    }
    if (mCapturedTimeMap != null) {
      mCapturedTimeMap.clear();
    }
    mEncodeStarted = false;
  }

  /**
   * Forwards runtime parameter changes to the running codec and does nothing when the codec was
   * never created or is released.
   */
  public void setParameters(Bundle bundle) {
    if (ShPerfA.perf(new Object[]{bundle}, this, perfEntry, false, 15,
        new Class[]{Bundle.class}, void.class).on) {
      return;
    }
    if (mEncoder != null) {
      mEncoder.setParameters(bundle);
    }
  }

  @Override
  public void onQuality(int score, int minQp, int aveQp, int maxQp, int aveSkip) {
    if (perfEntry != null
        && (Boolean) ShPerfB.perf(new Object[]{score, minQp, aveQp, maxQp, aveSkip}, this,
            perfEntry, false, 10,
            new Class[]{int.class, int.class, int.class, int.class, int.class}, void.class)[0]) {
      return;
    }
    // Reports only when at least one of the five values differs from the last report; for example
    // score 80 after score 80 with equal QP values is dropped.
    if (this.latestQualityScore != score || minQp != this.latestQualityMinQp
        || aveQp != this.latestQualityAveQp
        || maxQp != this.latestQualityMaxQp || aveSkip != this.latestQualityAveSkip) {
      if (mEncodeMonitor != null) {
        Bundle bundle = new Bundle();
        bundle.putInt("quality_score", score);
        bundle.putInt("quality_minQp", minQp);
        bundle.putInt("quality_aveQp", aveQp);
        bundle.putInt("quality_maxQp", maxQp);
        bundle.putInt("quality_aveSkip", aveSkip);
        mEncodeMonitor.onVideoQualityStatistics(bundle);
      }
      this.latestQualityScore = score;
      this.latestQualityMinQp = minQp;
      this.latestQualityAveQp = aveQp;
      this.latestQualityMaxQp = maxQp;
      this.latestQualityAveSkip = aveSkip;
    }
  }

  /**
   * Returns 0 to 3 as listed below, or -1 for null, empty or unknown strings; cbr_fd returns 3
   * only on Android S and above and otherwise falls through to -1.
   */
  private int getEncodeRateControlModeFlag(String bitrateModeString) {
    //cq 0 "constant quality" MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ
    //vbr 1 "variable bitrate" MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
    //cbr 2 "constant bitrate" MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR
    //cbr_fd 3 "constant bitrate, with frame drops" MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR_FD

    AFz2aModel model = ShPerfA.perf(new Object[]{bitrateModeString}, this, perfEntry, false, 6,
        new Class[]{String.class}, int.class);
    if (model.on) {
      return (Integer) model.result;
    }
    if (bitrateModeString == null || bitrateModeString.isEmpty()) {
      return -1;
    }
    if (bitrateModeString.equalsIgnoreCase("cq")) {
      return 0;
    } else if (bitrateModeString.equalsIgnoreCase("vbr")) {
      return 1;
    } else if (bitrateModeString.equalsIgnoreCase("cbr")) {
      return 2;
    } else if (bitrateModeString.equalsIgnoreCase("cbr_fd")) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        return 3;
      }
    }
    return -1;
  }
  private MediaCodecInfo getMediaCodecInfo(String encodeMimyType) {
    AFz2aModel model = ShPerfA.perf(new Object[]{encodeMimyType}, this, perfEntry, false, 9,
        new Class[]{String.class}, MediaCodecInfo.class);
    if (model.on) {
      return (MediaCodecInfo) model.result;
    }
    MediaCodecInfo codecInfo = null;
    // Walks the codec list in order and returns the first encoder not filtered by isSWCodec2 that
    // lists the MIME type, compared ignoring case; null when none matches.
    for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
      codecInfo = MediaCodecList.getCodecInfoAt(i);
      if (!codecInfo.isEncoder()){
        continue;
      }

      if (SSZVideoUtil.isSWCodec2(codecInfo.getName())) {
        continue;
      }
      String types[] = codecInfo.getSupportedTypes();
      for (String type : types) {
        if (type.equalsIgnoreCase(encodeMimyType)) {
          c.f(TAG, String.format("getMediaCodecInfo videoEncoder %s ,types: %s",
              codecInfo.getName(), type));
          return codecInfo;
        }
      }
    }
    return null;
  }

  // Stack traces are intentionally not printed.
  public static void shieldPrintStackTrace(Exception e) {
  }
}
