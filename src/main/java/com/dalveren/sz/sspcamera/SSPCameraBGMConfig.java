/*
 * Holds plain public fields that read as 0, false or null until set. The nested builder sets them
 * on one instance and build hands that instance out.
 */
package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

import com.dalveren.sz.sspeditor.SSPEditorTimeRange;

/**
 * A setting of the camera engine, handed to its native side through SSPCameraGorribal: the background
 * music's file, kind, repeat, alignment, sample rate and the part of it that plays.
 */
@Keep
public class SSPCameraBGMConfig {
    public String path;
    public int type;
    public boolean repeat;
    public boolean needAlign;
    public int sampleRate;
    /**
     * Stays null unless withClipRange is called.
     */
    public SSPEditorTimeRange clipRange;

    /**
     * Each with-method sets one field on the same config and returns the builder, so calls chain.
     * Calling one after build changes the config already handed out.
     */
    public static final class SSPCameraBGMConfigBuilder {
        private final SSPCameraBGMConfig config = new SSPCameraBGMConfig();

        public static SSPCameraBGMConfigBuilder newBuilder() {
            return new SSPCameraBGMConfigBuilder();
        }

        public SSPCameraBGMConfigBuilder withPath(String path) {
            config.path = path;
            return this;
        }

        public SSPCameraBGMConfigBuilder withType(int type) {
            config.type = type;
            return this;
        }

        public SSPCameraBGMConfigBuilder withRepeat(boolean repeat) {
            config.repeat = repeat;
            return this;
        }

        public SSPCameraBGMConfigBuilder withNeedAlign(boolean needAlign) {
            config.needAlign = needAlign;
            return this;
        }

        public SSPCameraBGMConfigBuilder withSampleRate(int sampleRate) {
            config.sampleRate = sampleRate;
            return this;
        }

        public SSPCameraBGMConfigBuilder withClipRange(SSPEditorTimeRange clipRange) {
            config.clipRange = clipRange;
            return this;
        }

        /**
         * Returns the same object on every call, not a copy, so two builds from one builder share
         * all fields.
         */
        public SSPCameraBGMConfig build() {
            return config;
        }
    }
}
