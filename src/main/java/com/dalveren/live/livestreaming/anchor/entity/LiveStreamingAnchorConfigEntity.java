package com.dalveren.live.livestreaming.anchor.entity;

import androidx.annotation.Keep;

import com.dalveren.bitrateadaptive.entity.LiveStreamingVideoQualityLevelEntity;
import com.dalveren.sdk.bean.BaseBean;

import java.util.List;

/** The streamer's settings from the live server: the push qualities offered and the follower notice quota. */
@Keep
public class LiveStreamingAnchorConfigEntity extends BaseBean {
    /**
     * Whether the streamer may notify the followers when the stream starts: state 1 may choose (off
     * at first), 2 the quota is used up, else always on.
     */
    @Keep
    public static class NotiQuota extends BaseBean {
        private int state;
        /** The streamer's choice, sent when the stream starts. */
        public boolean notifyFollowers;

        public int getState() {
            return state;
        }
    }

    private List<LiveStreamingVideoQualityLevelEntity> push_quality_level_list;
    private NotiQuota noti_quota;

    public List<LiveStreamingVideoQualityLevelEntity> getPush_quality_level_list() {
        return push_quality_level_list;
    }

    public NotiQuota getNoti_quota() {
        return noti_quota;
    }
}
