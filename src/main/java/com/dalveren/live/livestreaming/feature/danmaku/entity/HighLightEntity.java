package com.dalveren.live.livestreaming.feature.danmaku.entity;

/** A comment that the public screen highlights (pins on top), or lets go of. */
public class HighLightEntity {
    public final DanmakuOptEntity comment;
    public final boolean highLight;

    public HighLightEntity(DanmakuOptEntity comment, boolean highLight) {
        this.comment = comment;
        this.highLight = highLight;
    }
}
