/*
 * Serializable bean of video and audio encoding settings: output size, encoder and codec types,
 * frame rate, bitrates, keyframe interval, bitrate tolerance, profiles and audio sample settings.
 * Setters and getters pass values straight through, with one exception: reading the audio encoder
 * type turns a stored 1 into 2 and keeps that change. Six fields start with non-zero defaults when
 * the no-arg constructor runs, so a source that omits them leaves those values in place. toString
 * reads the fields directly instead of going through the getters.
 */
package com.dalveren.sz.mediaeffect.entity.camera;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZRemoteCameraCodecConfig implements Serializable {

  private int width;
  private int height;
  /**
   * Fields with initializers (videoEncoderType 1, iFrameInterval 10, bitRateTolerance 2,
   * videoProfile 2, audioEncoderType 2, sampleFormat 1) keep these values until set. The fields
   * without initializers start at 0.
   */
  private int videoEncoderType = 1;
  private int codecType;
  private int fps;
  /**
   * Both bitrates are long while every other numeric setting is int, so callers must widen or
   * narrow as needed.
   */
  private long videoBitRate;
  private int iFrameInterval = 10;
  private int bitRateTolerance = 2;
  private int videoProfile = 2;
  private int audioEncoderType = 2;
  private long audioBitRate;
  private int sampleRate;
  private int sampleFormat = 1;
  private int channels;
  private int audioProfile;

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getVideoEncoderType() {
    return videoEncoderType;
  }

  public void setVideoEncoderType(int videoEncoderType) {
    this.videoEncoderType = videoEncoderType;
  }

  public int getCodecType() {
    return codecType;
  }

  public void setCodecType(int codecType) {
    this.codecType = codecType;
  }

  public int getFps() {
    return fps;
  }

  public void setFps(int fps) {
    this.fps = fps;
  }

  public long getVideoBitRate() {
    return videoBitRate;
  }

  public void setVideoBitRate(long videoBitRate) {
    this.videoBitRate = videoBitRate;
  }

  /**
   * Accessor pair for iFrameInterval. When no value is set, it holds 10.
   */
  public int getiFrameInterval() {
    return iFrameInterval;
  }

  public void setiFrameInterval(int iFrameInterval) {
    this.iFrameInterval = iFrameInterval;
  }

  public int getBitRateTolerance() {
    return bitRateTolerance;
  }

  public void setBitRateTolerance(int bitRateTolerance) {
    this.bitRateTolerance = bitRateTolerance;
  }

  public int getVideoProfile() {
    return videoProfile;
  }

  public void setVideoProfile(int videoProfile) {
    this.videoProfile = videoProfile;
  }

  /**
   * Reading normalizes a stored 1 to 2 and writes it back, so setAudioEncoderType(1) followed by
   * this getter returns 2. Every later read, and toString, then shows 2. Any other value, 0
   * included, is returned unchanged.
   */
  public int getAudioEncoderType() {
    if (audioEncoderType == 1) {
      audioEncoderType = 2;
    }
    // Returns the field after any rewrite above, so this getter never returns 1.
    return audioEncoderType;
  }

  public void setAudioEncoderType(int audioEncoderType) {
    this.audioEncoderType = audioEncoderType;
  }

  public long getAudioBitRate() {
    return audioBitRate;
  }

  public void setAudioBitRate(long audioBitRate) {
    this.audioBitRate = audioBitRate;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
  }

  public int getSampleFormat() {
    return sampleFormat;
  }

  public void setSampleFormat(int sampleFormat) {
    this.sampleFormat = sampleFormat;
  }

  public int getChannels() {
    return channels;
  }

  public void setChannels(int channels) {
    this.channels = channels;
  }

  public int getAudioProfile() {
    return audioProfile;
  }

  public void setAudioProfile(int audioProfile) {
    this.audioProfile = audioProfile;
  }

  /**
   * Reads audioEncoderType from the field, so after setAudioEncoderType(1) it prints 1 until
   * getAudioEncoderType has been called once.
   */
  @Override
  public String toString() {
    return "SSZRemoteCameraCodecConfig{" +
        "width=" + width +
        ", height=" + height +
        ", videoEncoderType=" + videoEncoderType +
        ", codecType=" + codecType +
        ", fps=" + fps +
        ", videoBitRate=" + videoBitRate +
        ", iFrameInterval=" + iFrameInterval +
        ", bitRateTolerance=" + bitRateTolerance +
        ", videoProfile=" + videoProfile +
        ", audioEncoderType=" + audioEncoderType +
        ", audioBitRate=" + audioBitRate +
        ", sampleRate=" + sampleRate +
        ", sampleFormat=" + sampleFormat +
        ", channels=" + channels +
        ", audioProfile=" + audioProfile +
        '}';
  }
}
