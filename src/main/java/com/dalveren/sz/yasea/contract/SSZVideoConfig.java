package com.dalveren.sz.yasea.contract;

/**
 * The video encoder's settings. encoderType: 0 soft, 1 hardware, 3 hardware with soft fallback
 * (the encoder overwrites it with the path in use); codec: 0 H.264, 1 H.265; the soft* values go
 * to the native soft encoder.
 */
public class SSZVideoConfig {
    public int width;
    public int height;
    public int realWidth;
    public int realHeight;
    public int codec;
    public int encoderType;
    public int bitrate;
    public String bitrateMode;
    public int frameRate;
    public int gop;
    public int profile;
    public int level;
    public int maxBframes;
    public int videoMaxQP;
    public int videoMinQp;
    public int needDropFrameCount;
    public boolean enableBlackList;
    public int threads;
    public String x264present;
    public boolean enableSoftEncoder;
    public int softType;
    public int softThreadCount;
    public int softProfile;
    public int softLevel;
    public int softFrameRate;
    public int softGop;
    public int softBitrate;
    public int softBFrames;
    public int softILookahead;
    public int softRcMode;
    public String softPreset;
    public String softParamsKey;
    public String softParamsValue;
}
