package com.dalveren.live.livestreaming.feature.costream.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** A co-stream's parameters as the streamer's page takes them, whichever RTC engine they are for. */
@Keep
public class AgoraCoStreamEntity extends BaseBean {
}
