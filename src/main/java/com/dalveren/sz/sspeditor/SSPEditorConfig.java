/*
 * Process-wide static settings for the editor: device description strings, the default audio
 * format, cache sizes, preferred decoder and demuxer kinds, and feature flags. Each value is a
 * plain static field read and written through a getter/setter pair. Most setters only store the
 * value. A few also push it into SSPEditorUtils, so that class holds a mirrored copy. Log settings
 * are not stored here and go straight to SSPEditorLogger. checkNativeLoaded loads the native
 * library on demand before native-backed work runs.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import com.dalveren.sz.sargeras.utils.NativeLoadLock;
import com.dalveren.sz.sargeras.utils.SSPEditorLogger;
import com.dalveren.sz.sargeras.utils.SSPEditorUtils;
import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

import java.util.HashMap;

@Keep
public class SSPEditorConfig {
  /**
   * Device description strings start empty; their setters store whatever they are given, null
   * included, and nothing here validates the format.
   */
  private static String resolution = "";
  private static String rom = "";
  private static String cpuArch = "";
  /**
   * Default audio output is 44100 Hz, sample format code 1 and 2 channels, the same defaults
   * SSPEditorExportConfig uses for sampleRate, sampleFormat and channelCnt.
   */
  private static int sampleRate = 44100;
  private static int sampleFormat = 1;
  private static int channels = 2;
  private static String gpuModel = "";
  private static String deviceBrand = "";
  private static String screenDensity = "";
  private static String screenPixelDensity = "";
  private static int mobileScore = 0;

  /**
   * None of the cache and capacity setters below check their range, so zero or negative values are
   * stored as given.
   */
  private static int continuousSeekCacheCapacity = 32;
  /**
   * 100 * 1024 * 1024 = 104,857,600 bytes; the product is computed in int, fits without overflow,
   * then widens to long.
   */
  private static long memoryCacheSizeCapacity = 100 * 1024 * 1024;
  /**
   * Entry-count limit, kept separately from the byte-size limit above.
   */
  private static long memoryCacheCountCapacity = 100;
  private static boolean keepLastFrameWhenEos = true;
  private static boolean useOpenGL3First = false;
  private static boolean useMMCText = false;
  private static boolean enableMmcAeEffect = true;
  private static boolean enableMmcAfx = true;
  private static String mmcLibAbsolutePath = "";
  private static boolean textUseFullScreenRender = false;

  /**
   * Video decoding prefers MEDIA_CODEC (1) and audio prefers FFMPEG (2). The demuxer fields below
   * use SSPEditorDemuxerType, where FFMPEG is also 2.
   */
  private static int videoPreferredDecoderType = SSPEditorDecoderType.MEDIA_CODEC;
  private static int audioPreferredDecoderType = SSPEditorDecoderType.FFMPEG;
  private static int videoDecodingCacheCapacity = 3;
  private static int audioDecodingCacheCapacity = 6;
  private static int videoPreferredDemuxerType = SSPEditorDemuxerType.FFMPEG;
  private static int audioPreferredDemuxerType = SSPEditorDemuxerType.FFMPEG;
  private static int ffmpegDecodingThreadCount = 5;
  /**
   * Has no setter; callers fill it through getModelPathMap, which hands out this same instance.
   */
  private static HashMap<Integer, String> modelPathMap = new HashMap<>();
  private static int aeDecodeResolution = 2;
  private static int templateResMaxSize = 3840;

  private static int cacheSizeLimit = 30;
  private static boolean detectUseDoubleBuffer = true;

  private static boolean enableDecoderOptimStrategy = false;

  private static boolean popCachedFrameByRange = false;

  /**
   * The only setter here that logs: it writes the new value at info level before storing it.
   */
  public static void setAeDecodeResolution(int resolution) {
    SSPEditorLogger.i("SSPEditorConfig", "resolution:" + resolution);
    SSPEditorConfig.aeDecodeResolution = resolution;
  }

  public static int getAeDecodeResolution() {
    return aeDecodeResolution;
  }

  /**
   * Returns the shared map itself, so entries a caller puts in are seen by every later reader in
   * the process.
   */
  public static HashMap<Integer, String> getModelPathMap() {
    return modelPathMap;
  }

  public static void setUseMMCText(boolean useMMCText) {
    SSPEditorConfig.useMMCText = useMMCText;
  }

  public static boolean isUseMMCText() {
    return useMMCText;
  }

  public static void setUseOpenGL3First(boolean useOpenGL3First) {
    SSPEditorConfig.useOpenGL3First = useOpenGL3First;
  }

  public static boolean isUseOpenGL3First() {
    return useOpenGL3First;
  }

  public static void setEnableMmcAeEffect(boolean enableMmcAeEffect) {
    SSPEditorConfig.enableMmcAeEffect = enableMmcAeEffect;
  }

  public static boolean getEnableMmcAeEffect() {
    return enableMmcAeEffect;
  }

  public static void setEnableMmcAfx(boolean enableMmcAfx) {
    SSPEditorConfig.enableMmcAfx = enableMmcAfx;
  }

  public static boolean getEnableMmcAfx() {
    return enableMmcAfx;
  }

  public static void setTextUseFullScreenRender(boolean textUseFullScreenRender) {
    SSPEditorConfig.textUseFullScreenRender = textUseFullScreenRender;
  }

  public static boolean isTextUseFullScreenRender() {
    return textUseFullScreenRender;
  }

  /**
   * Nothing is kept in this class; the level goes directly to SSPEditorLogger.
   */
  public static void setConsoleLogLevel(int level) {
    SSPEditorLogger.setConsoleLogLevel(level);
  }

  public static void setCpuArch(String cpuArch) {
    SSPEditorConfig.cpuArch = cpuArch;
  }

  public static String getCpuArch() {
    return cpuArch;
  }

  public static void setGpuModel(String gpuModel) {
    SSPEditorConfig.gpuModel = gpuModel;
  }

  public static String getGpuModel() {
    return gpuModel;
  }

  public static void setDeviceBrand(String deviceBrand) {
    SSPEditorConfig.deviceBrand = deviceBrand;
  }

  public static String getDeviceBrand() {
    return deviceBrand;
  }

  public static void setRom(String rom) {
    SSPEditorConfig.rom = rom;
  }

  public static String getRom() {
    return rom;
  }

  public static void setResolution(String resolution) {
    SSPEditorConfig.resolution = resolution;
  }

  public static String getResolution() {
    return resolution;
  }

  public static void setMobileScore(int score) {
    mobileScore = score;
  }

  public static int getMobileScore() {
    return mobileScore;
  }

  public static void setScreenDensity(String screenDensity) {
    SSPEditorConfig.screenDensity = screenDensity;
  }

  public static String getScreenDensity() {
    return screenDensity;
  }

  public static void setScreenPixelDensity(String screenPixelDensity) {
    SSPEditorConfig.screenPixelDensity = screenPixelDensity;
  }

  public static String getScreenPixelDensity() {
    return screenPixelDensity;
  }

  public static void setChannels(int channels) {
    SSPEditorConfig.channels = channels;
  }

  public static int getChannels() {
    return channels;
  }

  public static void setSampleFormat(int sampleFormat) {
    SSPEditorConfig.sampleFormat = sampleFormat;
  }

  public static int getSampleFormat() {
    return sampleFormat;
  }

  public static void setSampleRate(int sampleRate) {
    SSPEditorConfig.sampleRate = sampleRate;
  }

  public static int getSampleRate() {
    return sampleRate;
  }

  public static void setContinuousSeekCacheCapacity(int capacity) {
    SSPEditorConfig.continuousSeekCacheCapacity = capacity;
  }

  public static int getContinuousSeekCacheCapacity() {
    return continuousSeekCacheCapacity;
  }

  public static void setMemoryCacheSizeCapacity(long capacity) {
    SSPEditorConfig.memoryCacheSizeCapacity = capacity;
  }

  public static long getMemoryCacheSizeCapacity() {
    return memoryCacheSizeCapacity;
  }

  public static void setMemoryCacheCountCapacity(long capacity) {
    SSPEditorConfig.memoryCacheCountCapacity = capacity;
  }

  public static long getMemoryCacheCountCapacity() {
    return memoryCacheCountCapacity;
  }

  public static void setKeepLastFrameWhenEos(boolean enable) {
    SSPEditorConfig.keepLastFrameWhenEos = enable;
  }

  public static boolean getKeepLastFrameWhenEos() {
    return keepLastFrameWhenEos;
  }

  public static void setPopCachedFrameByRange(boolean enable) {
    SSPEditorConfig.popCachedFrameByRange = enable;
  }

  public static boolean getPopCachedFrameByRange() {
    return popCachedFrameByRange;
  }

  public static void setVideoPreferredDecoderType(int videoPreferredDecoderType) {
    SSPEditorConfig.videoPreferredDecoderType = videoPreferredDecoderType;
  }

  public static int getVideoPreferredDecoderType() {
    return videoPreferredDecoderType;
  }

  public static void setAudioPreferredDecoderType(int audioPreferredDecoderType) {
    SSPEditorConfig.audioPreferredDecoderType = audioPreferredDecoderType;
  }

  public static int getAudioPreferredDecoderType() {
    return audioPreferredDecoderType;
  }

  public static void setVideoDecodingCacheCapacity(int videoDecodingCacheCapacity) {
    SSPEditorConfig.videoDecodingCacheCapacity = videoDecodingCacheCapacity;
  }

  public static int getVideoDecodingCacheCapacity() {
    return videoDecodingCacheCapacity;
  }

  public static void setAudioDecodingCacheCapacity(int audioDecodingCacheCapacity) {
    SSPEditorConfig.audioDecodingCacheCapacity = audioDecodingCacheCapacity;
  }

  public static int getAudioDecodingCacheCapacity() {
    return audioDecodingCacheCapacity;
  }

  public static void setVideoPreferredDemuxerType(int videoPreferredDemuxerType) {
    SSPEditorConfig.videoPreferredDemuxerType = videoPreferredDemuxerType;
  }

  public static int getVideoPreferredDemuxerType() {
    return videoPreferredDemuxerType;
  }

  public static void setAudioPreferredDemuxerType(int audioPreferredDemuxerType) {
    SSPEditorConfig.audioPreferredDemuxerType = audioPreferredDemuxerType;
  }

  public static int getAudioPreferredDemuxerType() {
    return audioPreferredDemuxerType;
  }

  public static void setFFmpegDecodingThreadCount(int ffmpegDecodingThreadCount) {
    SSPEditorConfig.ffmpegDecodingThreadCount = ffmpegDecodingThreadCount;
  }

  public static int getFFmpegDecodingThreadCount() {
    return ffmpegDecodingThreadCount;
  }

  public static void setTemplateResMaxSize(int size) {
    SSPEditorConfig.templateResMaxSize = size;
  }

  public static int getTemplateResMaxSize() {
    return templateResMaxSize;
  }

  /**
   * Pure pass-through to SSPEditorLogger; level, listener and the weak object are forwarded
   * unchanged.
   */
  public static void registerLogCallback(
      int level, SSPEditorLogCallbackListener listener, Object weak) {
    SSPEditorLogger.registerLogCallback(level, listener, weak);
  }

  /**
   * Keeps a local copy and forwards the path to SSPEditorUtils. Setting SSPEditorUtils alone would
   * leave getMmcLibAbsolutePath returning the old value.
   */
  public static void setMmcLibAbsolutePath(String path) {
    SSPEditorConfig.mmcLibAbsolutePath = path;
    SSPEditorUtils.setMmcLibAbsolutePath(path);
  }

  public static String getMmcLibAbsolutePath() {
    // The setter accepts null, so this maps null to "" for callers.
    if (mmcLibAbsolutePath == null) {
      return "";
    }
    return mmcLibAbsolutePath;
  }

  public static void cleanupImageCache() {
    SSPEditorUtils.cleanupImageCache();
  }

  /**
   * Same mirroring as the library path. The field default of 30 stays local; nothing here pushes
   * it to SSPEditorUtils until this setter is called.
   */
  public static void setCacheSizeLimit(int cacheSizeLimit) {
    SSPEditorConfig.cacheSizeLimit = cacheSizeLimit;
    SSPEditorUtils.setCacheSizeLimit(cacheSizeLimit);
  }

  public static int getCacheSizeLimit() {
    return cacheSizeLimit;
  }

  /**
   * Mirrors the flag into SSPEditorUtils the same way; the local default of true is not forwarded
   * until this runs.
   */
  public static void setDetectUseDoubleBuffer(boolean useDoubleBuffer) {
    SSPEditorConfig.detectUseDoubleBuffer = useDoubleBuffer;
    SSPEditorUtils.setDetectUseDoubleBuffer(useDoubleBuffer);
  }

  public static boolean getDetectUseDoubleBuffer() {
    return detectUseDoubleBuffer;
  }

  public static void setEnableDecoderOptimStrategy(boolean enableDecoderOptimStrategy) {
    SSPEditorConfig.enableDecoderOptimStrategy = enableDecoderOptimStrategy;
  }

  public static boolean getEnableDecoderOptimStrategy() {
    return enableDecoderOptimStrategy;
  }

  /**
   * Checks the loaded-library set for "Sargeras" while holding the NativeLoadLock class monitor.
   * It returns true at once if the library is present. Otherwise it returns whatever
   * SargerasNativeLoader.loadNative reports.
   */
  public static boolean checkNativeLoaded() {
    NativeLoadLock loader = SargerasNativeLoader.lock;
    boolean loaded;
    // The set of loaded libraries is guarded by the lock class
    synchronized (NativeLoadLock.class) {
      loaded = SargerasNativeLoader.loadedLibraries.contains("Sargeras");
    }
    // loadNative runs after the synchronized block has been left, so the monitor is not held
    // during loading.
    if (!loaded) {
      return SargerasNativeLoader.loadNative();
    }
    return true;
  }
}
