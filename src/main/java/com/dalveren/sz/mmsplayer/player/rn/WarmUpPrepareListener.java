package com.dalveren.sz.mmsplayer.player.rn;

import com.dalveren.sz.mmsplayer.player.rn.util.RnTaskQueue;
import com.dalveren.sz.mmsplayercommon.util.MmsPlayerLogUtil;

/**
 * The first task of a warm-up view's queue: waits for the view's prepare, and then releases its
 * token so that the commands given meanwhile run.
 */
public class WarmUpPrepareListener implements Runnable {
    private final WarmUpPlayerView view;
    private final RnTaskQueue.Token token;

    public WarmUpPrepareListener(WarmUpPlayerView view, RnTaskQueue.Token token) {
        this.view = view;
        this.token = token;
    }

    @Override
    public void run() {
        view.setPrepareListener(this);
    }

    void onPrepared() {
        MmsPlayerLogUtil.info("WarmUpPlayerView", "prepared " + view.playerBuilder.eventTimes);
        view.taskQueue.release(token);
    }
}
