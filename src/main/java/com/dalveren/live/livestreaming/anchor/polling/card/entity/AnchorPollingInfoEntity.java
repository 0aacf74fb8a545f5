package com.dalveren.live.livestreaming.anchor.polling.card.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

import java.util.List;

/**
 * The streamer's poll as the live server gives it: its title and kind, whether it is time-limited and the seconds
 * it has left, whether it has ended, its options and whether more options follow them.
 */
@Keep
public class AnchorPollingInfoEntity extends BaseBean {
    public String title;
    public int polling_type;
    public boolean time_limited;
    public int count_down;
    public boolean ended;
    public List<AnchorPollingCardItemEntity> options;
    public boolean has_more;
}
