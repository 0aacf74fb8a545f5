package com.dalveren.live.livestreaming.feature.like;

/** The room's likes: its store of the streamer's custom like images. */
public class LikeComponent {
    private final LikeStore likeStore = new LikeStore();

    public LikeStore getLikeStore() {
        return likeStore;
    }
}
