package com.dalveren.sz.mmsplayer.player.liveplayer;

import android.os.Bundle;

import com.dalveren.sz.mmsplayer.player.common.PlayerCommon;
import com.dalveren.sz.mmsplayer.player.common.PlayerManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayerNetworkData;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayerReportData;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

/**
 * An MMC VOD player in ExoPlayer's terms: play-when-ready and the playback state (1 idle, 2
 * buffering, 3 ready, 4 ended). Its PlayEventCallback, which it sets on the wrapper, turns the
 * wrapper's calls into state changes for the state listener; it keeps the media's report data, the
 * network data and status, and the cache key the media's duration is kept under.
 */
public class VodPlayerAdapter {
    public final MMCVodPlayerWrapper player;
    public final String tag;
    public final PlayEventCallback callback;
    public String cacheKey;
    public boolean playWhenReady;
    public int playbackState = 1;
    /** Set by the owner that locks the bitrates; the network status then leaves them. */
    public boolean bitrateLocked;
    public PlayerReportData reportData;
    public final PlayerNetworkData networkData = new PlayerNetworkData();
    public final Bundle netStatus = new Bundle();
    /** Run once the media info is in (reportData set); logs it unless the owner sets another. */
    public Runnable onMediaInfoRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.info(tag, "media info " + reportData);
        }
    };

    public VodPlayerAdapter(MMCVodPlayerWrapper player, String tag) {
        this.player = player;
        this.tag = tag;
        this.callback = new PlayEventCallback(this);
        player.setPlayEventListener(callback);
    }

    /** The media's duration in milliseconds. */
    public long getDuration() {
        return (long) (player.getDuration() * 1000);
    }

    /** The wrapper's listener: the adapter's state changes go to the state listener. */
    public static class PlayEventCallback implements MMCVodPlayerWrapper.PlayEventListener {
        public final VodPlayerAdapter adapter;
        public PlayerCommon.PlayerStateListener stateListener;

        public PlayEventCallback(VodPlayerAdapter adapter) {
            this.adapter = adapter;
        }

        public void onReady() {
            setState(3);
        }

        /** Ends a buffering: the player is ready again. */
        public void onBufferEnd() {
            if (adapter.playbackState == 2) {
                setState(3);
            }
        }

        public void onFirstFrameRendered() {
            LogUtil.info(adapter.tag, "onFirstFrameRendered");
        }

        public void onInfo(int event, Bundle param) {
            LogUtil.info(adapter.tag, "onInfo " + event + " " + param);
        }

        /** An error (a MMCVodPlayerWrapper.PlayerErrorCode ordinal) leaves the player idle. */
        public void onError(int errorCode, Bundle param) {
            LogUtil.error("onError " + errorCode + " " + param);
            setState(1);
        }

        private void setState(int state) {
            adapter.playbackState = state;
            if (stateListener != null) {
                ((PlayerManager.PlayerStateCallback) stateListener).onPlayerStateChanged(adapter.playWhenReady, state);
            }
            LogUtil.info(adapter.tag, "state " + state);
        }
    }
}
