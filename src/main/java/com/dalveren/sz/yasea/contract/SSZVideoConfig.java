/*
 * Carries the video encoder's settings as public mutable fields. A Builder fills a fresh config
 * through chained setters, and newBuilder starts one from a copy of an existing config. build()
 * derives the real and real-preview sizes from mobileOrientation, then returns a copy of the
 * builder's config. Later setter calls on the same builder therefore leave already built configs
 * unchanged. Fields without a setter, such as the soft* values or the drop settings, can only be
 * written directly on a config.
 */
package com.dalveren.sz.yasea.contract;

/**
 * The video encoder's settings. encoderType: 0 soft, 1 hardware, 3 hardware with soft fallback
 * (the encoder overwrites it with the path in use); codec: 0 H.264, 1 H.265; the soft* values go
 * to the native soft encoder.
 */
public class SSZVideoConfig {
    /**
     * The encode size as set, before any orientation swap; build() reads it to derive realWidth
     * and realHeight.
     */
    public int width;
    public int height;
    /**
     * Derived by build(), so a value written here by hand is replaced at the next build, including
     * one made through newBuilder.
     */
    public int realWidth;
    public int realHeight;
    /** The preview size turned like the real (push) size. */
    public int realPreviewWidth;
    public int realPreviewHeight;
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

    public int minBitrate;
    public int maxBitrate;
    /**
     * build() ignores homeOrientation; only mobileOrientation decides whether the real sizes are
     * swapped.
     */
    public int homeOrientation;
    public int mobileOrientation;
    public int previewWidth;
    public int previewHeight;
    /** A camera source drops frames before encoding when its queue reaches dropThreshold. */
    public boolean enableDropBeforeEncode;
    public int dropThreshold;
    public boolean autoAdjustBitrate;
    public int autoAdjustStrategy;
    public int qosType;
    public int qosTimeInterval;
    public boolean enableHighResolutionCapture;
    public boolean enableVideoHardEncoderMainProfile;
    public boolean enableVideoEncoderXMirror;
    /**
     * Copied by reference by newBuilder and build, so every config made from one another holds the
     * same Bitmap, and recycling it affects all of them.
     */
    public android.graphics.Bitmap pauseImg;
    public String encoderExtraConfig;

    /**
     * Starts a builder holding a field-by-field copy of this config; the strings and pauseImg are
     * shared, not cloned.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Builds a config; the real (pushed) size is the encode size, turned on its side when the
     * phone is held at 90 or 270 degrees.
     */
    public static class Builder {
        /**
         * The config the setters write into; build() hands out copies of it, so this instance
         * stays with the builder.
         */
        private final SSZVideoConfig config = new SSZVideoConfig();

        public Builder() {
        }

        Builder(SSZVideoConfig from) {
            // Copies each public field by reflection, so a public field added to the class is
            // copied without changing this constructor; getFields skips non-public fields, which
            // would not be copied.
            for (java.lang.reflect.Field field : SSZVideoConfig.class.getFields()) {
                try {
                    field.set(config, field.get(from));
                } catch (IllegalAccessException e) {
                    // A refused access is rethrown unchecked, so a partly copied config is never
                    // returned.
                    throw new IllegalStateException(e);
                }
            }
        }

        public Builder setThreads(int threads) {
            config.threads = threads;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            config.bitrate = bitrate;
            return this;
        }

        public Builder setFramerate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            config.gop = gop;
            return this;
        }

        public Builder setMinBitrate(int minBitrate) {
            config.minBitrate = minBitrate;
            return this;
        }

        public Builder setMaxBitrate(int maxBitrate) {
            config.maxBitrate = maxBitrate;
            return this;
        }

        public Builder setHomeOrientation(int orientation) {
            config.homeOrientation = orientation;
            return this;
        }

        public Builder useEncoderType(int encoderType) {
            config.encoderType = encoderType;
            return this;
        }

        public Builder enableBlackList(boolean enable) {
            config.enableBlackList = enable;
            return this;
        }

        public Builder setPauseImg(android.graphics.Bitmap pauseImg) {
            config.pauseImg = pauseImg;
            return this;
        }

        public Builder setProfile(int profile) {
            config.profile = profile;
            return this;
        }

        public Builder setLevel(int level) {
            config.level = level;
            return this;
        }

        public Builder setWidth(int width) {
            config.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            config.height = height;
            return this;
        }

        public Builder setPreviewWidth(int width) {
            config.previewWidth = width;
            return this;
        }

        public Builder setPreviewHeight(int height) {
            config.previewHeight = height;
            return this;
        }

        public Builder setMobileOrientation(int orientation) {
            config.mobileOrientation = orientation;
            return this;
        }

        public Builder setAutoAdjustBitrate(boolean autoAdjust) {
            config.autoAdjustBitrate = autoAdjust;
            return this;
        }

        public Builder setEnableHighResolutionCapture(boolean enable) {
            config.enableHighResolutionCapture = enable;
            return this;
        }

        public Builder setEnableVideoHardEncoderMainProfile(boolean enable) {
            config.enableVideoHardEncoderMainProfile = enable;
            return this;
        }

        public Builder setEnableVideoEncoderXMirror(boolean enable) {
            config.enableVideoEncoderXMirror = enable;
            return this;
        }

        public Builder setQosType(int qosType) {
            config.qosType = qosType;
            return this;
        }

        public Builder setQosTimeInterval(int interval) {
            config.qosTimeInterval = interval;
            return this;
        }

        public Builder setCodeC(int codec) {
            config.codec = codec;
            return this;
        }

        public Builder setEncoderExtraConfig(String extraConfig) {
            config.encoderExtraConfig = extraConfig;
            return this;
        }

        public SSZVideoConfig build() {
            // Only the exact values 90 and 270 swap sides; 0, 180 or any other value, such as -90
            // or 450, keeps the sizes as given.
            boolean sideways = config.mobileOrientation == 90 || config.mobileOrientation == 270;
            // Example: width 720 and height 1280 at orientation 90 give realWidth 1280 and
            // realHeight 720; at 0 they stay 720 by 1280.
            config.realWidth = sideways ? config.height : config.width;
            config.realHeight = sideways ? config.width : config.height;
            // The preview size is swapped by the same rule, independently of the encode size.
            config.realPreviewWidth = sideways ? config.previewHeight : config.previewWidth;
            config.realPreviewHeight = sideways ? config.previewWidth : config.previewHeight;
            // The derived sizes are written into the builder's own config before it is copied, so
            // they are recomputed on each build; each call returns a new object that later setter
            // calls do not change.
            return new Builder(config).config;
        }
    }
}
