package com.dalveren.sz.mmsplayer.player.playerview;

/**
 * Told when an MMS player view releases its player.
 */
public interface PlayRecycleCallback {
    void onPlayerRecycle(String msg);
}
