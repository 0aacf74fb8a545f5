package com.dalveren.sz.player.business;

/** The player's render modes, as {@link BaseBusinessVideoPlayer#setRenderMode(int)} takes them. */
public final class PlayerRenderMode {
    /** The video fits the container, whole. */
    public static final int DEFAULT = 0;

    private PlayerRenderMode() {
    }
}
