package com.dalveren.live.livestreaming.audience.entity;

import androidx.annotation.Keep;

import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuOptEntity;
import com.dalveren.sdk.bean.BaseBean;

import java.util.List;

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
    /** The comment pinned on the room's public screen; null when none is. */
    public DanmakuOptEntity pinned_comment;
    /** What the viewer may do as the room's moderator (names of {@code ModeratorPermission}). */
    public List<String> moderator_permissions;
    /** How many products the session sells. */
    public int items_cnt;
}
