package com.dalveren.live.livestreaming.player;

import android.view.ViewGroup;

import com.dalveren.liveplayersdk.render.LivePlayer;
import com.dalveren.sz.player.api.PlayerType;

/** A room's player in its view: it plays a stream or a record there and knows what plays. */
public class PlayerViewHolder {
    /** Records play as video on demand. */
    public static final int PLAY_TYPE_VOD = 2;

    public final LivePlayer player;
    public final ViewGroup container;
    public String playUrl;
    public int seekOffset;
    public boolean playing;

    public PlayerViewHolder(ViewGroup container) {
        this.container = container;
        player = new LivePlayer(container.getContext(), PlayerType.MMC, null);
        player.setPlayerView(container);
    }

    public void play(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        playUrl = url;
        player.setPlayerView(container);
        player.startPlay(url, PLAY_TYPE_VOD);
        playing = true;
    }

    /** Plays the record again from an offset, in seconds. */
    public void seekTo(int offset) {
        seekOffset = offset;
        if (playUrl != null) {
            player.startPlay(playUrl, PLAY_TYPE_VOD);
            playing = true;
        }
    }

    public void release() {
        player.release();
        playing = false;
    }
}
