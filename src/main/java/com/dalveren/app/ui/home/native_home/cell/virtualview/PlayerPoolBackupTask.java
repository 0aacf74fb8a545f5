package com.dalveren.app.ui.home.native_home.cell.virtualview;

import com.dalveren.sz.mmsplayer.MmsPlayerInitializer;
import com.dalveren.sz.mmsplayer.player.exoplayer.ExoPlayerPool;

/**
 * Fills the player pool with spare players for the home page's videos, while the build toggle is on.
 */
public final class PlayerPoolBackupTask implements Runnable {
    private final ExoPlayerPool pool;
    private final int toggle;
    private final int count;

    public PlayerPoolBackupTask(ExoPlayerPool pool, int toggle, int count) {
        this.pool = pool;
        this.toggle = toggle;
        this.count = count;
    }

    @Override
    public void run() {
        if (MmsPlayerInitializer.appContext != null && toggle > 0) {
            pool.backupPlayers(MmsPlayerInitializer.appContext, count);
        }
    }
}
