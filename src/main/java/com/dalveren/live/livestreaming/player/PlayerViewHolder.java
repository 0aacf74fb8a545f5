package com.dalveren.live.livestreaming.player;

import android.content.Context;
import android.view.View;

import com.dalveren.liveplayersdk.render.LivePlayer;
import com.dalveren.sz.player.api.PlayerType;

/**
 * A room's player and the view it draws into, made by the holder for its player type: it plays a
 * stream or a record there and knows what plays.
 */
public abstract class PlayerViewHolder<V extends View> {
    /** Records play as video on demand. */
    public static final int PLAY_TYPE_VOD = 2;

    public final Context context;
    public final PlayerType playerType;
    /** A viewer's player. */
    public final boolean isAudience;
    public V view;
    public final LivePlayer player;
    public String playUrl;
    public int seekOffset;
    public boolean playing;

    public PlayerViewHolder(Context context, PlayerType playerType, boolean isAudience) {
        this.context = context;
        this.playerType = playerType;
        this.isAudience = isAudience;
        player = new LivePlayer(context, playerType, null);
    }

    /** The view the player draws into, made on the first call. */
    public abstract V getView(Context context);

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void play(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        playUrl = url;
        player.setPlayerView(getView(context));
        player.startPlay(url, PLAY_TYPE_VOD);
        playing = true;
    }

    /** Plays the record again from an offset, in seconds. */
    public void seekTo(int offset) {
        seekOffset = offset;
        if (playUrl != null) {
            player.startPlay(playUrl, PLAY_TYPE_VOD);
            player.seekTo(offset * 1000L);
            playing = true;
        }
    }

    /** The width the video shows at, 0 before its view is laid out. */
    public int getVideoWidth() {
        return view != null ? view.getWidth() : 0;
    }

    public int getVideoHeight() {
        return view != null ? view.getHeight() : 0;
    }

    public void release() {
        player.release();
        playing = false;
    }
}
