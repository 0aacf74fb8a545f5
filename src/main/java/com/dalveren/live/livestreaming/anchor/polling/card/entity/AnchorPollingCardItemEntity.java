package com.dalveren.live.livestreaming.anchor.polling.card.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** One option of the streamer's poll: its text and its share of the votes, in percent. */
@Keep
public class AnchorPollingCardItemEntity extends BaseBean {
    public String title;
    public float percentage;
}
