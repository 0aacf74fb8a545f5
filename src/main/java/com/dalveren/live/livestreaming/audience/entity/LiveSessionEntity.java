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
    /** The streamer's shop, which the viewers follow, and portrait. */
    public long shop_id;
    public String portrait = "";
    public String play_url = "";
    public int status;
}
