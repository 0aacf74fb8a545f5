package com.dalveren.videorecorder.videoengine.renderable;

/**
 * Something the cross-platform player renders on the video (an effect, a sticker, a list of
 * them); the edit panels hand such renderables to the player.
 */
public interface SSZCrossPlatformRenderable {
}
