/*
 * Stand-in for the live player SDK's player (a stream decoder and renderer that is not in this
 * build): it keeps what its owner sets (business, view, listener, mute, the position sought to) and
 * whether it plays which stream; with no engine no frame is drawn, so it sends no play events.
 */
package com.dalveren.liveplayersdk.render;

import android.content.Context;
import android.view.View;

import com.dalveren.sz.player.api.PlayerEventAdapter;
import com.dalveren.sz.player.api.PlayerStatusListener;
import com.dalveren.sz.player.api.PlayerType;

public class LivePlayer {
    private final Context context;
    private final PlayerType playerType;
    private int businessId;
    private int subBusinessId;
    private PlayerEventAdapter config;
    private View playerView;
    private PlayerStatusListener playListener;
    private boolean mute;
    private boolean clearLastImageOnRelease = true;
    private String playUrl;
    private boolean playing;
    private long position;

    public LivePlayer(Context context, PlayerType playerType, Object extra) {
        this.context = context;
        this.playerType = playerType;
    }

    public void setBusinessType(int businessId, int subBusinessId) {
        this.businessId = businessId;
        this.subBusinessId = subBusinessId;
    }

    public void setConfig(PlayerEventAdapter config) {
        this.config = config;
    }

    public void setPlayerView(View playerView) {
        this.playerView = playerView;
    }

    public void setPlayListener(PlayerStatusListener playListener) {
        this.playListener = playListener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Whether release also clears the last frame shown. */
    public void isRelease(boolean clearLastImage) {
        this.clearLastImageOnRelease = clearLastImage;
    }

    public void startPlay(String url, int playType) {
        playUrl = url;
        playing = url != null;
    }

    /** Moves the playback to a position, in milliseconds. */
    public void seekTo(long position) {
        this.position = position;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void release() {
        playing = false;
        playUrl = null;
        playerView = null;
    }
}
