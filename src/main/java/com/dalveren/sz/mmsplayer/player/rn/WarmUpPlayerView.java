package com.dalveren.sz.mmsplayer.player.rn;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mmsplayer.player.rn.util.RnTaskQueue;
import com.dalveren.sz.mmsplayer.util.TimeUtils;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A player view made off the main thread, whose player is made ahead (WarmUpPrepareTask) and
 * then prepared on the main thread. Once it has a task queue, its commands wait there until that
 * prepare is done, and run in order.
 */
public class WarmUpPlayerView extends MmsPlayerView {
    public static IAFz3z perfEntry;

    /** Makes the player and keeps the times of the prepare's steps by name. */
    public static final class PlayerBuilder {
        public final Map<String, Long> eventTimes = new ConcurrentHashMap<>();

        /** Makes the player off the main thread; it is used on the main thread. */
        ExoPlayer build(Context context) {
            eventTimes.put("create_player_start", TimeUtils.now());
            ExoPlayer player = new ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).build();
            eventTimes.put("create_player_end", TimeUtils.now());
            return player;
        }
    }

    public final PlayerBuilder playerBuilder = new PlayerBuilder();
    public RnTaskQueue taskQueue;

    private WarmUpPrepareListener prepareListener;
    private boolean warmUpDone;
    private boolean runningQueued;

    public WarmUpPlayerView(@NonNull Context context) {
        super(context);
    }

    /** The listener the queue reached; told at once when the prepare is already done. */
    void setPrepareListener(WarmUpPrepareListener listener) {
        prepareListener = listener;
        if (warmUpDone) {
            listener.onPrepared();
        }
    }

    /** On the main thread, once the player is made (null when that failed: one is made here). */
    void onPlayerBuilt(ExoPlayer player) {
        if (player != null) {
            usePlayer(player);
        }
        super.onAfterUpdateTransaction();
        playerBuilder.eventTimes.put("prepare_end", TimeUtils.now());
        warmUpDone = true;
        if (prepareListener != null) {
            prepareListener.onPrepared();
        }
    }

    /** Runs the command in the queue's order; one that a queued command makes runs at once. */
    private void inOrder(Runnable command) {
        if (taskQueue == null || runningQueued) {
            command.run();
            return;
        }
        taskQueue.enqueue(() -> {
            runningQueued = true;
            try {
                command.run();
            } finally {
                runningQueued = false;
            }
        });
    }

    @Override
    public void onAfterUpdateTransaction() {
        inOrder(super::onAfterUpdateTransaction);
    }

    @Override
    public void play() {
        inOrder(super::play);
    }

    @Override
    public void pause() {
        inOrder(super::pause);
    }

    @Override
    public void stop() {
        inOrder(super::stop);
    }

    @Override
    public void destroy() {
        inOrder(super::destroy);
    }
}
