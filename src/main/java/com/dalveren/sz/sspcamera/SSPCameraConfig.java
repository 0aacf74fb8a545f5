/*
 * Holds camera capture, audio and monitoring settings. Callers get a builder from
 * SSPCameraConfigBuilder.newBuilder(), chain with-methods, and call build(), which copies every
 * builder field into a new config because the config's constructor is private. After that, most
 * values can still be changed through setters. Several have no setter and stay as built, such as
 * device position, sample rate, sample format, channels and audio recording. One rule ties two
 * fields together: multi-output is switched off whenever capture to texture is off, both in
 * build() and in setCaptureToTexture.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

@Keep
public class SSPCameraConfig {
  /**
   * Private, so build() is the only way to get an instance here; because build() assigns every
   * field, the initial values declared below never survive into a built config.
   */
  private SSPCameraConfig() {}

  /**
   * Public as well as behind a getter and setter, so direct reads and writes hit the same field.
   */
  public int cameraVersion;
  /**
   * Public, so a direct write skips the multi-output clearing done in setCaptureToTexture.
   */
  public boolean captureToTexture = false;

  private float captureFPS;
  /**
   * These initialisers differ from the builder's in places: maxZoomFactor is 10 here but
   * Float.MAX_VALUE in the builder. The three disable flags for frame-lag monitor, jank metric and
   * live-streaming aggregate metric are false here but true there. Since build() overwrites them,
   * the builder's values are the effective defaults.
   */
  private float maxZoomFactor = 10.0f;
  private float zoomFactor = 1.0f;
  private String cameraWorkDir;
  private int captureResolution;
  /**
   * Holds one of the SSPCameraDevicePosition codes; with no setter it is fixed once build() has
   * run.
   */
  private int cameraDevicePosition;
  private int sampleRate;
  private int sampleFormat;
  private int channels;
  private boolean detectUseDoubleBuffer = false;
  private int cacheSizeLimit = 30;
  // 是否启用 Raw Data 回调
  private boolean enableRawDataCallback = false;
  private int cameraOpenAttemptTimes = 3;
  private boolean enableAudioRecord = false;
  private boolean enableMetric = true;
  private boolean disableFrameLagMonitor = false;
  private int frameLagThreshold = 5;
  private int frameLagDetectInterval = 10;
  private boolean flexibleFPS = true;
  private boolean liveStreamingFps = false;
  private boolean autoMirrorEffect = false;
  /**
   * Kept false whenever captureToTexture is set to false, by build() and by setCaptureToTexture;
   * only setUseMultiOutput or the builder can raise it.
   */
  private boolean isUseMultiOutput = false;
  private boolean disableLiveStreamingAggregateMetric = false;
  private boolean disableJankMetric = false;
  private int frontFrameCount = 3;
  private int frontAvgCostMultiple = 2;
  /**
   * The defaults keep bigJankLowerLimit (125) above jankLowerLimit (82), and the setters accept
   * any int for either.
   */
  private int bigJankLowerLimit = 125;
  private int jankLowerLimit = 82;
  private int fpsLowerLimit = 12;

  /**
   * Clearing texture capture also clears multi-output, but setting it back to true does not
   * restore it. For example, true with multi-output on, then false, then true leaves
   * captureToTexture true and isUseMultiOutput false, so setUseMultiOutput(true) must be called
   * again afterwards.
   */
  public void setCaptureToTexture(boolean captureToTexture) {
    this.captureToTexture = captureToTexture;
    if (!captureToTexture) {
      // 若不采集到纹理，则 isUseMultiOutput 设置为 false
      isUseMultiOutput = false;
    }
  }

  public int getBigJankLowerLimit() {
    return bigJankLowerLimit;
  }

  public int getCacheSizeLimit() {
    return cacheSizeLimit;
  }

  public int getCameraDevicePosition() {
    return cameraDevicePosition;
  }

  public int getCameraOpenAttemptTimes() {
    return cameraOpenAttemptTimes;
  }

  public int getCameraVersion() {
    return cameraVersion;
  }

  public float getCaptureFPS() {
    return captureFPS;
  }

  public int getCaptureResolution() {
    return captureResolution;
  }

  public int getChannels() {
    return channels;
  }

  public int getFpsLowerLimit() {
    return fpsLowerLimit;
  }

  public int getFrameLagDetectInterval() {
    return frameLagDetectInterval;
  }

  public int getFrameLagThreshold() {
    return frameLagThreshold;
  }

  public int getFrontAvgCostMultiple() {
    return frontAvgCostMultiple;
  }

  public int getFrontFrameCount() {
    return frontFrameCount;
  }

  public int getJankLowerLimit() {
    return jankLowerLimit;
  }

  public float getMaxZoomFactor() {
    return maxZoomFactor;
  }

  public int getSampleFormat() {
    return sampleFormat;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public float getZoomFactor() {
    return zoomFactor;
  }

  public boolean isAutoMirrorEffect() {
    return autoMirrorEffect;
  }

  public boolean isCaptureToTexture() {
    return captureToTexture;
  }

  public boolean isDisableFrameLagMonitor() {
    return disableFrameLagMonitor;
  }

  public boolean isDisableJankMetric() {
    return disableJankMetric;
  }

  public boolean isDisableLiveStreamingAggregateMetric() {
    return disableLiveStreamingAggregateMetric;
  }

  public boolean isEnableAudioRecord() {
    return enableAudioRecord;
  }

  public boolean isEnableMetric() {
    return enableMetric;
  }

  public boolean isEnableRawDataCallback() {
    return enableRawDataCallback;
  }

  public boolean isFlexibleFPS() {
    return flexibleFPS;
  }

  public boolean isLiveStreamingFps() {
    return liveStreamingFps;
  }

  public boolean isUseMultiOutput() {
    return isUseMultiOutput;
  }

  public void setAutoMirrorEffect(boolean autoMirrorEffect) {
    this.autoMirrorEffect = autoMirrorEffect;
  }

  public void setBigJankLowerLimit(int bigJankLowerLimit) {
    this.bigJankLowerLimit = bigJankLowerLimit;
  }

  public void setCacheSizeLimit(int cacheSizeLimit) {
    this.cacheSizeLimit = cacheSizeLimit;
  }

  public void setCameraOpenAttemptTimes(int cameraOpenAttemptTimes) {
    this.cameraOpenAttemptTimes = cameraOpenAttemptTimes;
  }

  public void setCameraVersion(int cameraVersion) {
    this.cameraVersion = cameraVersion;
  }

  public void setCaptureFPS(float captureFPS) {
    this.captureFPS = captureFPS;
  }

  public void setCaptureResolution(int captureResolution) {
    this.captureResolution = captureResolution;
  }

  public void setDisableFrameLagMonitor(boolean disableFrameLagMonitor) {
    this.disableFrameLagMonitor = disableFrameLagMonitor;
  }

  public void setDisableJankMetric(boolean disableJankMetric) {
    this.disableJankMetric = disableJankMetric;
  }

  public void setDisableLiveStreamingAggregateMetric(boolean disableLiveStreamingAggregateMetric) {
    this.disableLiveStreamingAggregateMetric = disableLiveStreamingAggregateMetric;
  }

  public void setEnableMetric(boolean enableMetric) {
    this.enableMetric = enableMetric;
  }

  public void setFlexibleFPS(boolean flexibleFPS) {
    this.flexibleFPS = flexibleFPS;
  }

  public void setFpsLowerLimit(int fpsLowerLimit) {
    this.fpsLowerLimit = fpsLowerLimit;
  }

  public void setFrameLagDetectInterval(int frameLagDetectInterval) {
    this.frameLagDetectInterval = frameLagDetectInterval;
  }

  public void setFrameLagThreshold(int frameLagThreshold) {
    this.frameLagThreshold = frameLagThreshold;
  }

  public void setFrontAvgCostMultiple(int frontAvgCostMultiple) {
    this.frontAvgCostMultiple = frontAvgCostMultiple;
  }

  public void setFrontFrameCount(int frontFrameCount) {
    this.frontFrameCount = frontFrameCount;
  }

  public void setJankLowerLimit(int jankLowerLimit) {
    this.jankLowerLimit = jankLowerLimit;
  }

  public void setLiveStreamingFps(boolean liveStreamingFps) {
    this.liveStreamingFps = liveStreamingFps;
  }

  public void setMaxZoomFactor(float maxZoomFactor) {
    this.maxZoomFactor = maxZoomFactor;
  }

  /**
   * Stores the flag as given; call it after setCaptureToTexture, because a later
   * setCaptureToTexture(false) clears it again.
   */
  public void setUseMultiOutput(boolean isUseMultiOutput) {
    this.isUseMultiOutput = isUseMultiOutput;
  }

  public void setZoomFactor(float zoomFactor) {
    this.zoomFactor = zoomFactor;
  }

  /**
   * Collects settings, starting from the defaults below, and build() copies them into a new
   * config. The builder keeps its values, so one builder can build several independent configs,
   * each holding only primitives and a String.
   */
  @Keep
  public static final class SSPCameraConfigBuilder {
    /**
     * These three are public fields; sampleFormat has no with-method, so writing the field
     * directly is the only way to move it off its default of 1.
     */
    public int cameraVersion = 0;
    public boolean captureToTexture = false;
    public int sampleFormat = 1;
    private float captureFPS = 30.0f;
    private float maxZoomFactor = Float.MAX_VALUE;
    private float zoomFactor = 1.0f;

    private String cameraWorkDir;

    private int captureResolution = 1;
    /**
     * Default 2 is CAMERA_DEVICE_FRONT in SSPCameraDevicePosition.
     */
    private int cameraDevicePosition = 2;
    private int sampleRate = 44100;
    private int channels = 2;

    private boolean detectUseDoubleBuffer = false;
    private int cacheSizeLimit = 30;
    /**
     * enableRawDataCallback and enableAudioRecord have no setter on the config, so their
     * with-methods here are the only way to switch them on.
     */
    private boolean enableRawDataCallback = false;
    private int cameraOpenAttemptTimes = 3;
    private boolean enableAudioRecord = false;
    private boolean enableMetric = true;
    /**
     * disableFrameLagMonitor, disableLiveStreamingAggregateMetric and disableJankMetric default to
     * true, so a default-built config has frame-lag monitoring, the jank metric and the
     * live-streaming aggregate metric switched off.
     */
    private boolean disableFrameLagMonitor = true;
    private int frameLagThreshold = 5;
    private int frameLagDetectInterval = 10;
    private boolean flexibleFPS = true;
    private boolean liveStreamingFps = false;
    private boolean autoMirrorEffect = false;
    private boolean isUseMultiOutput = false;
    private boolean disableLiveStreamingAggregateMetric = true;
    private boolean disableJankMetric = true;
    private int frontFrameCount = 3;
    private int frontAvgCostMultiple = 2;
    private int bigJankLowerLimit = 125;
    private int jankLowerLimit = 82;
    private int fpsLowerLimit = 12;

    /**
     * Private, so newBuilder() is the only entry point.
     */
    private SSPCameraConfigBuilder() {}

    /**
     * Copies all fields first and applies the multi-output rule last, so the rule sees
     * captureToTexture as it stands at build time, no matter which with-method was called first.
     */
    public SSPCameraConfig build() {
      SSPCameraConfig sspCameraConfig = new SSPCameraConfig();
      sspCameraConfig.cameraVersion = cameraVersion;
      sspCameraConfig.captureToTexture = captureToTexture;
      sspCameraConfig.captureFPS = captureFPS;
      sspCameraConfig.maxZoomFactor = maxZoomFactor;
      sspCameraConfig.zoomFactor = zoomFactor;
      sspCameraConfig.cameraWorkDir = cameraWorkDir;
      sspCameraConfig.captureResolution = captureResolution;
      sspCameraConfig.cameraDevicePosition = cameraDevicePosition;
      sspCameraConfig.sampleRate = sampleRate;
      sspCameraConfig.sampleFormat = sampleFormat;
      sspCameraConfig.channels = channels;
      sspCameraConfig.detectUseDoubleBuffer = detectUseDoubleBuffer;
      sspCameraConfig.cacheSizeLimit = cacheSizeLimit;
      sspCameraConfig.enableRawDataCallback = enableRawDataCallback;
      sspCameraConfig.enableAudioRecord = enableAudioRecord;
      sspCameraConfig.cameraOpenAttemptTimes = cameraOpenAttemptTimes;
      sspCameraConfig.enableMetric = enableMetric;
      sspCameraConfig.disableFrameLagMonitor = disableFrameLagMonitor;
      sspCameraConfig.frameLagThreshold = frameLagThreshold;
      sspCameraConfig.frameLagDetectInterval = frameLagDetectInterval;
      sspCameraConfig.flexibleFPS = flexibleFPS;
      sspCameraConfig.liveStreamingFps = liveStreamingFps;
      sspCameraConfig.autoMirrorEffect = autoMirrorEffect;
      sspCameraConfig.disableLiveStreamingAggregateMetric = disableLiveStreamingAggregateMetric;
      sspCameraConfig.disableJankMetric = disableJankMetric;
      sspCameraConfig.frontFrameCount = frontFrameCount;
      sspCameraConfig.frontAvgCostMultiple = frontAvgCostMultiple;
      sspCameraConfig.bigJankLowerLimit = bigJankLowerLimit;
      sspCameraConfig.jankLowerLimit = jankLowerLimit;
      sspCameraConfig.fpsLowerLimit = fpsLowerLimit;
      // This resets the builder's own field as well as the copy. After one build() with texture
      // capture off, withCaptureToTexture(true) then build() still gives isUseMultiOutput false
      // unless withUseMultiOutput(true) is called again.
      if (!captureToTexture) {
        // 若不采集到纹理，则 isUseMultiOutput 设置为 false
        isUseMultiOutput = false;
      }
      // Assigned after the rule, so no config leaves build() with multi-output on and texture
      // capture off.
      sspCameraConfig.isUseMultiOutput = isUseMultiOutput;
      return sspCameraConfig;
    }

    /**
     * Each call returns a fresh builder holding the defaults declared above, untouched by earlier
     * builders.
     */
    public static SSPCameraConfigBuilder newBuilder() {
      return new SSPCameraConfigBuilder();
    }

    /**
     * Sets channels, which build() copies into the config; the config has no setter for it.
     */
    public SSPCameraConfigBuilder withAudioCaptureChannels(int channels) {
      this.channels = channels;
      return this;
    }

    public SSPCameraConfigBuilder withAutoMirrorEffect(boolean autoMirrorEffect) {
      this.autoMirrorEffect = autoMirrorEffect;
      return this;
    }

    public SSPCameraConfigBuilder withBigJankLowerLimit(int bigJankLowerLimit) {
      this.bigJankLowerLimit = bigJankLowerLimit;
      return this;
    }

    public SSPCameraConfigBuilder withCacheSizeLimit(int cacheSizeLimit) {
      this.cacheSizeLimit = cacheSizeLimit;
      return this;
    }

    public SSPCameraConfigBuilder withCameraDevicePosition(int cameraDevicePosition) {
      this.cameraDevicePosition = cameraDevicePosition;
      return this;
    }

    public SSPCameraConfigBuilder withCameraOpenAttemptTimes(int cameraOpenAttemptTimes) {
      this.cameraOpenAttemptTimes = cameraOpenAttemptTimes;
      return this;
    }

    public SSPCameraConfigBuilder withCameraVersion(int cameraVersion) {
      this.cameraVersion = cameraVersion;
      return this;
    }

    public SSPCameraConfigBuilder withCameraWorkDir(String cameraWorkDir) {
      this.cameraWorkDir = cameraWorkDir;
      return this;
    }

    public SSPCameraConfigBuilder withCaptureFPS(float captureFPS) {
      this.captureFPS = captureFPS;
      return this;
    }

    public SSPCameraConfigBuilder withCaptureResolution(int captureResolution) {
      this.captureResolution = captureResolution;
      return this;
    }

    /**
     * Only read by build(), so within one build its order relative to withUseMultiOutput does not
     * matter.
     */
    public SSPCameraConfigBuilder withCaptureToTexture(boolean captureToTexture) {
      this.captureToTexture = captureToTexture;
      return this;
    }

    public SSPCameraConfigBuilder withDetectUseDoubleBuffer(boolean detectUseDoubleBuffer) {
      this.detectUseDoubleBuffer = detectUseDoubleBuffer;
      return this;
    }

    public SSPCameraConfigBuilder withDisableFrameLagMonitor(boolean disableFrameLagMonitor) {
      this.disableFrameLagMonitor = disableFrameLagMonitor;
      return this;
    }

    public SSPCameraConfigBuilder withDisableJankMetric(boolean disableJankMetric) {
      this.disableJankMetric = disableJankMetric;
      return this;
    }

    public SSPCameraConfigBuilder withDisableLiveStreamingAggregateMetric(
        boolean disableLiveStreamingAggregateMetric) {
      this.disableLiveStreamingAggregateMetric = disableLiveStreamingAggregateMetric;
      return this;
    }

    public SSPCameraConfigBuilder withEnableAudioRecord(boolean enableAudioRecord) {
      this.enableAudioRecord = enableAudioRecord;
      return this;
    }

    public SSPCameraConfigBuilder withEnableMetric(boolean enableMetric) {
      this.enableMetric = enableMetric;
      return this;
    }

    public SSPCameraConfigBuilder withEnableRawDataCallback(boolean enableRawDataCallback) {
      this.enableRawDataCallback = enableRawDataCallback;
      return this;
    }

    public SSPCameraConfigBuilder withFlexibleFPS(boolean flexibleFPS) {
      this.flexibleFPS = flexibleFPS;
      return this;
    }

    public SSPCameraConfigBuilder withFpsLowerLimit(int fpsLowerLimit) {
      this.fpsLowerLimit = fpsLowerLimit;
      return this;
    }

    public SSPCameraConfigBuilder withFrameLagDetectInterval(int frameLagDetectInterval) {
      this.frameLagDetectInterval = frameLagDetectInterval;
      return this;
    }

    public SSPCameraConfigBuilder withFrameLagThreshold(int frameLagThreshold) {
      this.frameLagThreshold = frameLagThreshold;
      return this;
    }

    public SSPCameraConfigBuilder withFrontAvgCostMultiple(int frontAvgCostMultiple) {
      this.frontAvgCostMultiple = frontAvgCostMultiple;
      return this;
    }

    public SSPCameraConfigBuilder withFrontFrameCount(int frontFrameCount) {
      this.frontFrameCount = frontFrameCount;
      return this;
    }

    public SSPCameraConfigBuilder withJankLowerLimit(int jankLowerLimit) {
      this.jankLowerLimit = jankLowerLimit;
      return this;
    }

    public SSPCameraConfigBuilder withLiveStreamingFps(boolean liveStreamingFps) {
      this.liveStreamingFps = liveStreamingFps;
      return this;
    }

    public SSPCameraConfigBuilder withMaxZoomFactor(float maxZoomFactor) {
      this.maxZoomFactor = maxZoomFactor;
      return this;
    }

    /**
     * Survives into the config only if captureToTexture is true when build() runs; otherwise
     * build() resets it to false, both here and in the config.
     */
    public SSPCameraConfigBuilder withUseMultiOutput(boolean isUseMultiOutput) {
      this.isUseMultiOutput = isUseMultiOutput;
      return this;
    }

    public SSPCameraConfigBuilder withZoomFactor(float zoomFactor) {
      this.zoomFactor = zoomFactor;
      return this;
    }
  }
}
