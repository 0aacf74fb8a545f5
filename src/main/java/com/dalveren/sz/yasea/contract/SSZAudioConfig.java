/*
 * Holds audio encoding settings as a value object, created through a Builder that supplies
 * defaults. Channel is stored as an Android AudioFormat channel mask but enters and leaves the
 * Builder as a channel count, so the constructor and newBuilder convert in opposite directions.
 * newBuilder, toString and Builder.build first consult the static perfEntry through the perf
 * helpers and return their result when it applies; otherwise they run the plain logic.
 */
package com.dalveren.sz.yasea.contract;

import android.media.AudioFormat;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfC;

public class SSZAudioConfig {

    public static final int CODEC_AAC = 1;
    public static final int CODEC_AAC_HE = 2;
    public static final int CODEC_AAC_HE2 = 3;
    public static final int CODEC_ROOM_STATUS_END = 4;

    public static IAFz3z perfEntry;

    public @interface CodecType {}

    /**
     * Audio encode bit rate.
     */
    public int bitRate;
    /**
     * Audio encode sample rate.
     */
    public int sampleRate;
    /**
     * Audio channel mask: AudioFormat.CHANNEL_IN_STEREO for 2 channels, else AudioFormat.CHANNEL_IN_MONO.
     */
    public int channel;
    /**
     * Audio encode codec.
     * one of CODEC_AAC, CODEC_AAC_HE, CODEC_AAC_HE2.
     */
    public @CodecType
    int codec;

    public boolean useSoftEncoder;
    /**
     * isMute and pauseFlag are final and set only in the constructor, while the other settings
     * stay writable afterwards.
     */
    public final boolean isMute;
    public final int pauseFlag;


    public SSZAudioConfig(int bitRate, int sampleRate, @CodecType int codec, int channel, boolean useSoftEncoder, int pauseFlag, boolean isMute) {
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.codec = codec;
        // Any count other than 2 maps to mono, so both 1 and 6 become CHANNEL_IN_MONO.
        this.channel = channel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        this.useSoftEncoder = useSoftEncoder;
        this.pauseFlag = pauseFlag;
        this.isMute = isMute;
    }

    public Builder newBuilder() {
        // When perfEntry is set and ShPerfC.on answers true, the Builder returned by ShPerfC.perf
        // replaces the one built below.
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0], Builder.class))
            return (Builder) ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0], Builder.class);

        return new Builder()
                .bitRate(bitRate)
                .sampleRate(sampleRate)
                .codec(codec)
                .channel(channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1)
                .useSoftEncoder(useSoftEncoder)
                .setPauseFlag(pauseFlag)
                .setMute(isMute);
    }

    @Override
    public String toString() {
        // Unlike newBuilder, there is no null check on perfEntry here; the returned model's on
        // flag decides whether its result is used.
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], String.class);
        if (perf.on) return (String) perf.result;

        // isMute and pauseFlag are not printed, so two configs that print alike can still fail
        // isSame.
        return "SSZAudioConfig {" +
                "bitRate=" + bitRate +
                ", sampleRate=" + sampleRate +
                ", codec=" + codec +
                ", channel=" + channel +
                ", useSoftEncoder=" + useSoftEncoder +
                "}";
    }

    public boolean isSame(SSZAudioConfig audioConfig) {
        if (audioConfig == null) {
            return false;
        }
        // channel is compared as the stored mask, so configs built with 1 and with 6 channels
        // compare equal.
        if (bitRate == audioConfig.bitRate &&
                sampleRate == audioConfig.sampleRate &&
                codec == audioConfig.codec &&
                channel == audioConfig.channel &&
                useSoftEncoder == audioConfig.useSoftEncoder &&
                isMute == audioConfig.isMute &&
                pauseFlag == audioConfig.pauseFlag) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Each setter stores one value and returns this, and build reads the current values, so one
     * Builder can create several configs.
     */
    public static final class Builder {
        public static IAFz3z perfEntry;
        /**
         * Defaults are AAC, sample rate 44100, bit rate 64 * 1024 = 65536, 2 channels (stereo
         * after build), soft encoder off, not muted and pauseFlag 2.
         */
        private @CodecType
        int codec = CODEC_AAC;
        private int sampleRate = 44100;
        private int bitRate = 64 * 1024;
        private int channelCount = 2;
        private boolean useSoftEncoder = false;
        private boolean isMute = false;
        private int pauseFlag = 2;
        private boolean enableStatistic = false;


        public Builder setCodec(@CodecType int codec) {
            this.codec = codec;
            return this;
        }

        public Builder bitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder sampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder codec(@CodecType int codec) {
            this.codec = codec;
            return this;
        }

        public Builder channel(int channel) {
            this.channelCount = channel;
            return this;
        }

        public Builder useSoftEncoder(boolean useSoftEncoder) {
            this.useSoftEncoder = useSoftEncoder;
            return this;
        }

        public Builder setMute(boolean mute) {
            isMute = mute;
            return this;
        }

        public Builder setPauseFlag(int flag) {
            pauseFlag = flag;
            return this;
        }


        public SSZAudioConfig build() {
            // Same perf check as newBuilder; when it applies, the returned config replaces the one
            // built from this Builder's fields.
            if (ShPerfC.checkNotNull(perfEntry)
                    && ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0], SSZAudioConfig.class))
                return (SSZAudioConfig) ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0], SSZAudioConfig.class);

            return new SSZAudioConfig(bitRate, sampleRate, codec, channelCount, useSoftEncoder, pauseFlag, isMute);
        }

        public int getCodec() {
            return codec;
        }

    }
}
