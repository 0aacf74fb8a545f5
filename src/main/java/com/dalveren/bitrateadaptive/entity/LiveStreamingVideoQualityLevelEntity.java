package com.dalveren.bitrateadaptive.entity;

import com.dalveren.sdk.bean.BaseBean;

/** A live stream's video quality levels, as the bitrate-adaptive player hands them over (sent as JSON); bitrates in kbps. */
public class LiveStreamingVideoQualityLevelEntity extends BaseBean {
    private int quality_level_id;
    private boolean is_recommended;
    private int video_bitrate_min;
    private int video_bitrate_pin;
    private int video_bitrate_max;

    public int getQuality_level_id() {
        return quality_level_id;
    }

    public boolean isIs_recommended() {
        return is_recommended;
    }

    public int getVideo_bitrate_min() {
        return video_bitrate_min;
    }

    public int getVideo_bitrate_pin() {
        return video_bitrate_pin;
    }

    public int getVideo_bitrate_max() {
        return video_bitrate_max;
    }
}
