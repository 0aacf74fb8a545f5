package com.dalveren.live.livestreaming.feature.danmaku.entity;

import androidx.annotation.Keep;

/** A viewer's comment on the public screen that can be acted on (pinned, unpinned): who wrote it and what. */
@Keep
public class DanmakuOptEntity {
    public long id;
    public long uid;
    public String nickname = "";
    public String content = "";

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }
}
