/*
 * Holds a read-only set of push and encoding values. Every field is private and has only a getter,
 * and no code in this class writes any field, so the values come in when the object is filled from
 * outside. Each getter returns its field unchanged.
 */
package com.dalveren.szpushwrapper;

import com.dalveren.sdk.bean.BaseBean;

/**
 * The live stream's push settings as the server sends them (JSON): sizes in pixels, bitrates in
 * kbps, the GOP in seconds.
 */
public class LiveStreamingConfigEntity extends BaseBean {
    /**
     * Each getter below takes its field's exact spelling, underscores included, so callers see the
     * same mixed names.
     */
    private int audio_sample_rate;
    private int video_encode_width;
    private int video_encode_height;
    private int video_resolution;
    private int previewWidth;
    private int previewHeight;
    /**
     * This is the only long field, so the interval is not narrowed to int, and it reads 0 while
     * unset.
     */
    private long trackingDataInterval;
    private int video_encode_profile;
    private int video_encode_level;
    private int video_encode_fps;
    private int video_codec_type;
    private int video_encode_gop;
    private int auto_adjust_strategy;
    /**
     * Until set, boolean fields are false, so both this flag and useFrontCamera read as off.
     */
    private boolean enable_auto_bitrate;
    /**
     * Pin, min and max are three separate values, and nothing here relates them to each other.
     */
    private int video_bitrate_pin;
    private int video_bitrate_min;
    private int video_bitrate_max;
    private int qos_type;
    private int qos_time_interval;
    private int hardwareAccel;
    private int threads;
    /**
     * This is the only reference-typed field, so its getter returns null while it is unset.
     */
    private String encode_config_extra;
    private boolean useFrontCamera;

    public int getAudio_sample_rate() {
        return audio_sample_rate;
    }

    public int getVideo_encode_width() {
        return video_encode_width;
    }

    public int getVideo_encode_height() {
        return video_encode_height;
    }

    public int getVideo_resolution() {
        return video_resolution;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public long getTrackingDataInterval() {
        return trackingDataInterval;
    }

    public int getVideo_encode_profile() {
        return video_encode_profile;
    }

    public int getVideo_encode_level() {
        return video_encode_level;
    }

    public int getVideo_encode_fps() {
        return video_encode_fps;
    }

    public int getVideo_codec_type() {
        return video_codec_type;
    }

    public int getVideo_encode_gop() {
        return video_encode_gop;
    }

    public int getAuto_adjust_strategy() {
        return auto_adjust_strategy;
    }

    public boolean isEnable_auto_bitrate() {
        return enable_auto_bitrate;
    }

    public int getVideo_bitrate_pin() {
        return video_bitrate_pin;
    }

    public int getVideo_bitrate_min() {
        return video_bitrate_min;
    }

    public int getVideo_bitrate_max() {
        return video_bitrate_max;
    }

    public int getQos_type() {
        return qos_type;
    }

    public int getQos_time_interval() {
        return qos_time_interval;
    }

    public int getHardwareAccel() {
        return hardwareAccel;
    }

    public int getThreads() {
        return threads;
    }

    public String getEncode_config_extra() {
        return encode_config_extra;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }
}
