package com.dalveren.bitrateadaptive.entity;

import com.dalveren.sdk.bean.BaseBean;

/** A live stream's video quality levels, as the bitrate-adaptive player hands them over (sent as JSON). */
public class LiveStreamingVideoQualityLevelEntity extends BaseBean {
}
