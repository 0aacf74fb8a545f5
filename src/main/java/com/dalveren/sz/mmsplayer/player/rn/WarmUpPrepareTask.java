package com.dalveren.sz.mmsplayer.player.rn;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.mmsplayercommon.util.MmsPlayerLogUtil;
import com.google.android.exoplayer2.ExoPlayer;

/** Makes a warm-up view's player in the background, then has the view prepare it on the main thread. */
public class WarmUpPrepareTask implements Runnable {
    private final WarmUpPlayerView view;

    public WarmUpPrepareTask(WarmUpPlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ExoPlayer player = null;
        try {
            player = view.playerBuilder.build(view.getContext());
        } catch (Throwable throwable) {
            MmsPlayerLogUtil.printException(throwable, "WarmUpPrepareTask");
        }
        final ExoPlayer built = player;
        new Handler(Looper.getMainLooper()).post(() -> view.onPlayerBuilt(built));
    }
}
