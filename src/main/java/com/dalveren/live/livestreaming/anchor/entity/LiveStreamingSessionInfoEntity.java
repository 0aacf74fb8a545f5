package com.dalveren.live.livestreaming.anchor.entity;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** The streamer's session as its preview gives it: the session, the streamer and whether the streamer is verified. */
@Keep
public class LiveStreamingSessionInfoEntity extends BaseBean {
    private long session_id;
    private long uid;
    private boolean is_verified_streamer;
    private int items_cnt;

    public long getSession_id() {
        return session_id;
    }

    public long getUid() {
        return uid;
    }

    /** The products in the session's bag. */
    public int getItems_cnt() {
        return items_cnt;
    }

    public boolean isVerifiedStreamer() {
        return is_verified_streamer;
    }
}
