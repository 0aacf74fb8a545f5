/*
 * Per-export settings object whose defaults describe a 1280x720, 30 fps, 4 Mbps video with
 * 2-channel 128 kbps audio. Some setters repair bad input: audio bitrate, channel count and video
 * bitrate fall back to defaults with a logged warning, while fps, I-frame interval, width and
 * height are clamped silently. All other setters store the value exactly as given. pathMap is a
 * live map that callers fill through its getter.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import com.dalveren.sz.sargeras.utils.SSPEditorLogger;

import java.util.HashMap;

@Keep
public class SSPEditorExportConfig {

  /**
   * Bit flags combined with OR; the default exportType is EXPORT_VIDEO | EXPORT_AUDIO = 0x03.
   */
  public static final int EXPORT_VIDEO = 0x01;
  public static final int EXPORT_AUDIO = 0x02;

  private static final String TAG = "SSPEditorExportConfig";

  /**
   * Null until setExportPath is called.
   */
  private String exportPath;

  /**
   * Final and created once per config; callers add entries through getPathMap, which returns this
   * same map.
   */
  private final HashMap<Integer, String> pathMap = new HashMap<>();

  private boolean extractAudioEnableSetVolume = false;

  private int performanceLevel = 0;

  /**
   * Video encoding type
   */
  private @SSPEditorEncoderType int videoEncodeType = SSPEditorEncoderType.MEDIA_CODEC;

  /**
   * Audio encoding type
   */
  private @SSPEditorEncoderType int audioEncodeType = SSPEditorEncoderType.FFMPEG;

  /**
   * Export type
   */
  private int exportType = EXPORT_VIDEO | EXPORT_AUDIO;

  /**
   * Frames per second
   */
  private double fps = 30;
  /**
   * I-frame interval, in frames.
   */
  private int iFrameInterval = 30;
  /**
   * The width of the exported video
   */
  private int width = 1280;
  /**
   * The height of the exported video
   */
  private int height = 720;
  /**
   * The bit rate of the exported video, in bit units.
   */
  private int videoBitRate = 4_000_000;
  /**
   * Sampling rate
   */
  private int sampleRate = 44100;
  /**
   * Sampling format
   */
  private int sampleFormat = 1;

  /**
   * Audio channel number, currently single channel and dual channel are supported, value range: 1~2
   */
  private int channelCnt = 2;
  /**
   * audio bitrate
   */
  private int audioBitRate = 128_000;

  /**
   * Bitrate tolerance
   */
  private int bitrateTolerance = 0;

  /**
   * MaxBFrames
   */
  private int maxBFrame = 3;

  /**
   * x264 encoder parameters
   */
  private String s264Params = "tune=ssim:crf=20:subme=2:rc-lookahead=5:chroma-qp-offset=3:qpmin=12:qpmax=48:vbv-maxrate=2400:vbv-bufsize=4800:b-pyramid=3:b-adapat=3:rc.f_pb_factor=1.2f:aq-strength=0:dct-decimate=0:me-method=0:deblock=0";

  /**
   * x264 speed preset
   */
  private String s264Preset = "veryfast";

  /**
   * Video encoding profile
   */
  private @SSPEditorEncodeTypeValue.EncodeProfile int videoProfile = 0;
  private @SSPEditorEncodeTypeValue.AudioEncodeProfile int audioProfile = 0;

  /**
   * Has no initializer, so it starts at 0 until setCodecType is called.
   */
  private @SSPEditorEncodeTypeValue.EncodeCodecType int codecType;

  /**
   * Null until setMetaData is called.
   */
  private String metaData;

  public SSPEditorExportConfig() {
  }

  /**
   * Values at or below zero reset to 128,000 and values above 320,000 are capped, both with a
   * warning. For example, 0 gives 128,000, 500,000 gives 320,000 and 192,000 is kept.
   */
  public void setAudioBitRate(int bitRate) {
    if (bitRate <= 0) {
      SSPEditorLogger.w(TAG, "setAudioBitRate: invalid param " + bitRate);
      this.audioBitRate = 128_000;
    } else if (bitRate > 320_000) {
      SSPEditorLogger.w(TAG, "setAudioBitRate: exceed limit " + bitRate);
      this.audioBitRate = 320_000;
    } else {
      this.audioBitRate = bitRate;
    }
  }

  public void setAudioEncodeType(@SSPEditorEncoderType int audioEncodeType) {
  }

  /**
   * Only 1 or 2 is accepted; any other value, such as 6 or 0, becomes 2 and logs a warning.
   */
  public void setChannelCnt(int channelCnt) {
    if (channelCnt > 0 && channelCnt <= 2) {
      this.channelCnt = channelCnt;
    } else {
      SSPEditorLogger.w(TAG, "setChannelCnt: invalid param " + channelCnt);
      this.channelCnt = 2;
    }
  }

  public void setAudioProfile(@SSPEditorEncodeTypeValue.AudioEncodeProfile int audioProfile) {
    this.audioProfile = audioProfile;
  }

  public void setBitrateTolerance(int bitrateTolerance) {
    this.bitrateTolerance = bitrateTolerance;
  }

  public void setCodecType(@SSPEditorEncodeTypeValue.EncodeCodecType int codecType) {
    this.codecType = codecType;
  }

  public void setExportPath(String exportPath) {
    this.exportPath = exportPath;
  }

  /**
   * Stored as given; nothing checks that the value is a combination of EXPORT_VIDEO and
   * EXPORT_AUDIO.
   */
  public void setExportType(int type) {
    exportType = type;
  }

  public void setExtractAudioEnableSetVolume(boolean enableSetVolume) {
    this.extractAudioEnableSetVolume = enableSetVolume;
  }

  /**
   * Anything below 1 becomes 1, so 0.5 gives 1 and 29.97 is kept.
   */
  public void setFps(double fps) {
    if (fps < 1) {
      this.fps = 1;
    } else {
      this.fps = fps;
    }
  }

  /**
   * Clamped to 1..4096 without a warning, so 0 gives 1, 5000 gives 4096 and 720 is kept.
   */
  public void setHeight(int height) {
    this.height = Math.min(Math.max(1, height), 4096);
  }

  /**
   * Floor of 1: 0 or a negative value gives 1; there is no upper limit.
   */
  public void setIFrameInterval(int iFrameInterval) {
    this.iFrameInterval = Math.max(iFrameInterval, 1);
  }

  public void setMaxBFrame(int maxBFrame) {
    this.maxBFrame = maxBFrame;
  }

  public void setS264Params(String s264Params) {
    this.s264Params = s264Params;
  }

  public void setS264Preset(String s264Preset) {
    this.s264Preset = s264Preset;
  }

  /**
   * Non-positive values reset to 4,000,000 with a warning; there is no upper cap, unlike the audio
   * bitrate.
   */
  public void setVideoBitRate(int bitRate) {
    if (bitRate <= 0) {
      this.videoBitRate = 4_000_000;
      SSPEditorLogger.w(TAG, "setVideoBitRate: invalid param " + bitRate);
    } else {
      this.videoBitRate = bitRate;
    }
  }

  public void setVideoEncodeType(@SSPEditorEncoderType int videoEncodeType) {
    this.videoEncodeType = videoEncodeType;
  }

  public void setVideoProfile(@SSPEditorEncodeTypeValue.EncodeProfile int videoProfile) {
    this.videoProfile = videoProfile;
  }

  /**
   * Width and height are clamped separately, so 8000x4500 becomes 4096x4096 and the aspect ratio
   * is not kept.
   */
  public void setWidth(int width) {
    this.width = Math.min(Math.max(1, width), 4096);
  }

  public int getAudioBitRate() {
    return audioBitRate;
  }

  public int getAudioEncodeType() {
    return audioEncodeType;
  }

  public int getAudioProfile() {
    return audioProfile;
  }

  public int getBitrateTolerance() {
    return bitrateTolerance;
  }

  public int getChannelCnt() {
    return channelCnt;
  }

  public int getCodecType() {
    return codecType;
  }

  public String getExportPath() {
    return exportPath;
  }

  public int getExportType() {
    return exportType;
  }

  public boolean getExtractAudioEnableSetVolume() {
    return extractAudioEnableSetVolume;
  }

  public double getFps() {
    return this.fps;
  }

  public int getHeight() {
    return height;
  }

  public int getIFrameInterval() {
    return iFrameInterval;
  }

  public int getMaxBFrame() {
    return maxBFrame;
  }

  public String getMetaData() {
    return metaData;
  }

  public void setMetaData(String metaData) {
    this.metaData = metaData;
  }

  /**
   * Returns the live map, not a copy.
   */
  public HashMap<Integer, String> getPathMap() {
    return pathMap;
  }

  public int getPerformanceLevel() {
    return performanceLevel;
  }

  public void setPerformanceLevel(int performanceLevel) {
    this.performanceLevel = performanceLevel;
  }

  public String getS264Params() {
    return s264Params;
  }

  public String getS264Preset() {
    return s264Preset;
  }
  public int getSampleFormat() {
    return sampleFormat;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public int getVideoBitRate() {
    return videoBitRate;
  }

  public int getVideoEncodeType() {
    return videoEncodeType;
  }

  public int getVideoProfile() {
    return videoProfile;
  }

  public int getWidth() {
    return width;
  }
}
