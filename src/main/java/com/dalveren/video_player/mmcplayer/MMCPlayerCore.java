package com.dalveren.video_player.mmcplayer;

/** An MMC player core: its config and the scene it plays in. */
public class MMCPlayerCore {
    public final MMCPlayerConfig config;
    public int sceneId;

    public MMCPlayerCore(MMCPlayerConfig config) {
        this.config = config;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }
}
