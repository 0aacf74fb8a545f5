package com.dalveren.live.livestreaming.audience.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** A finished session as the live server gives it for its replay. */
@Keep
public class ReplaySessionEntity extends BaseBean {
    public long session_id;
    public long record_id;
    public String title = "";
    public long streamer_id;
    public String nickname = "";
    public String cover = "";
    public String record_url = "";
}
