/*
 * Single-method callback that is handed a String tag through onPlayerRecycle.
 */
package com.dalveren.sz.mmsplayer.player.playerview;

public interface PlayerRecycleListener {
    void onPlayerRecycle(String tag);
}
