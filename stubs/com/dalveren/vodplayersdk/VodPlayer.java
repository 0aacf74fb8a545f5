/*
 * Stand-in for the VOD player SDK's player (outside code that no registry serves): whatever the
 * player type, it plays on its core, MMCVodPlayerAdapter (ExoPlayer, see there), which tells the
 * play listener its events. prepare loads as ExoPlayer buffers (the cache time is the MMC core's);
 * stop keeps the media, so that play prepares it again; the business id is kept.
 */
package com.dalveren.vodplayersdk;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.sz.player.api.PlayerType;
import com.dalveren.sz.player.api.VodPlayEvent;
import com.dalveren.sz.player.api.VodPlayEventListener;
import com.dalveren.video_player.mmcplayer.MMCPlayerConfig;
import com.dalveren.video_player.mmcplayer.MMCPlayerCore;
import com.google.android.exoplayer2.upstream.DataSource;

public class VodPlayer {
    public final PlayerType playerType;
    public final VodPlayEvent corePlayer;
    public int biz;
    private final MMCVodPlayerAdapter core;

    public VodPlayer(Context context, PlayerType type) {
        playerType = type;
        core = new MMCVodPlayerAdapter(context, new MMCPlayerCore(new MMCPlayerConfig()));
        corePlayer = core;
    }

    /** The url's video size, known before the media tells it. */
    public void setPreMetadata(String videoURL, int width, int height, String mode) {
        if (!TextUtils.isEmpty(videoURL)) {
            core.setPreMetadata(width, height);
        }
    }

    public void pause() {
        core.pause();
    }

    public void resume() {
        core.resume();
    }

    public void stop(boolean clearLastFrame) {
        core.stop();
    }

    public void prepare(long cacheTime) {
        core.prepare();
    }

    public void setDataSourceFactory(DataSource.Factory sourceFactory) {
        core.setDataSourceFactory(sourceFactory);
    }

    public void setMute(boolean mute) {
        core.setMute(mute);
    }

    public void setPlayListener(VodPlayEventListener listener) {
        core.setPlayListener(listener);
    }

    /** 0 fills the view, 1 fits the whole video in it. */
    public void setRenderMode(int renderMode) {
        core.setRenderMode(renderMode);
    }

    public void setBiz(int biz) {
        this.biz = biz;
    }
}
