package com.dalveren.live.livestreaming.feature.danmaku.presenter;

import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuOptEntity;

/** Holds the comment pinned on top of the public screen; null while none is. */
public class DanmakuPinPresenter {
    public DanmakuOptEntity pinnedComment;
}
