package com.dalveren.live.livestreaming.audience.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** A live session as the live server gives it for its room. */
@Keep
public class LiveSessionEntity extends BaseBean {
    /** The session is live. */
    public static final int STATUS_LIVE = 1;

    public long session_id;
    public String title = "";
    public long streamer_id;
    public String nickname = "";
    public String play_url = "";
    public int status;
    /** How many products the session sells. */
    public int items_cnt;
}
