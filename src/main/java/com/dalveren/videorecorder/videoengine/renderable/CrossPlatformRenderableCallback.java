package com.dalveren.videorecorder.videoengine.renderable;

/**
 * Bound with a renderable when a panel hands it to the player, so the player can call back about
 * it.
 */
public interface CrossPlatformRenderableCallback {
}
