/*
 * Describes one quality tier of a push configuration. It holds video resolution, a minimum,
 * maximum and pinned bitrate, encode GOP, audio sample rate, a level id, auto-bitrate and
 * recommended flags, an extra encoder config string, an auto-adjust strategy and a title. Each
 * field has a plain getter and setter with no checks, so any int, including zero or a negative
 * value, and null strings are stored as given. SSZPushSdkModel keeps a list of these.
 */
package com.dalveren.szconfigurationcenter.network.model;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

import java.io.Serializable;

@Keep
public class SSZQualityConfig extends BaseBean implements Serializable {
    /**
     * Video and audio encoding values are stored as plain ints; no unit conversion or range check
     * happens here.
     */
    private int video_resolution;
    private int video_bitrate_min;
    private int video_bitrate_max;
    private int video_bitrate_pin;
    private int video_encode_gop;
    private int audio_sample_rate;


    private int quality_level_id;
    private boolean enable_auto_bitrate;
    private boolean is_recommended;
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String extra_encoder_config;
    private int auto_adjust_strategy;
    private String title;

    public boolean isEnable_auto_bitrate() {
        return enable_auto_bitrate;
    }

    public void setEnable_auto_bitrate(boolean enable_auto_bitrate) {
        this.enable_auto_bitrate = enable_auto_bitrate;
    }

    /**
     * Accessor names repeat the snake_case field names, so this one reads isIs_recommended;
     * renaming a field changes the accessor callers use.
     */
    public boolean isIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public String getExtra_encoder_config() {
        return extra_encoder_config;
    }

    public void setExtra_encoder_config(String extra_encoder_config) {
        this.extra_encoder_config = extra_encoder_config;
    }

    public int getAuto_adjust_strategy() {
        return auto_adjust_strategy;
    }

    public void setAuto_adjust_strategy(int auto_adjust_strategy) {
        this.auto_adjust_strategy = auto_adjust_strategy;
    }

    public int getVideo_resolution() {
        return video_resolution;
    }

    public void setVideo_resolution(int video_resolution) {
        this.video_resolution = video_resolution;
    }

    public int getVideo_bitrate_min() {
        return video_bitrate_min;
    }

    public void setVideo_bitrate_min(int video_bitrate_min) {
        this.video_bitrate_min = video_bitrate_min;
    }

    public int getVideo_bitrate_max() {
        return video_bitrate_max;
    }

    public void setVideo_bitrate_max(int video_bitrate_max) {
        this.video_bitrate_max = video_bitrate_max;
    }

    public int getVideo_bitrate_pin() {
        return video_bitrate_pin;
    }

    public void setVideo_bitrate_pin(int video_bitrate_pin) {
        this.video_bitrate_pin = video_bitrate_pin;
    }

    public int getVideo_encode_gop() {
        return video_encode_gop;
    }

    public void setVideo_encode_gop(int video_encode_gop) {
        this.video_encode_gop = video_encode_gop;
    }

    public int getAudio_sample_rate() {
        return audio_sample_rate;
    }

    public void setAudio_sample_rate(int audio_sample_rate) {
        this.audio_sample_rate = audio_sample_rate;
    }

    public int getQuality_level_id() {
        return quality_level_id;
    }

    public void setQuality_level_id(int quality_level_id) {
        this.quality_level_id = quality_level_id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
