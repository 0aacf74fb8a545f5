/*
 * Stand-in for the SSZ business video player (the player engine is outside code): the project's
 * business player base over the shared engine view, set up from an edit page's player config.
 */
package com.dalveren.sz.sszplayer;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig;
import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo;
import com.dalveren.sz.player.business.BaseBusinessVideoPlayer;
import com.dalveren.sz.sspeditor.SSPEditorClip;
import com.dalveren.sz.sspeditor.SSPEditorTimeline;
import com.dalveren.sz.sszplayer.listeners.PlayerListener;
import com.dalveren.sz.sszplayer.listeners.PlayerStateListener;

public class SSZBusinessVideoPlayer extends BaseBusinessVideoPlayer<DefaultPlayerConfig> {

    public SSZBusinessVideoPlayer(Context context, String tag) {
        super(context, tag);
    }

    /** Media, start position and looping go into the config; the container takes the view; autoplay asks to play. */
    public void setPlayerConfig(SSZBusinessPlayerConfig playerConfig) {
        assignMediaList(playerConfig.getDataSources());
        setStartPosition(playerConfig.getStartPosition());
        setLooping(playerConfig.getLoopMode());
        setMute(playerConfig.getMute());
        if (playerConfig.getContainerView() instanceof FrameLayout) {
            setContainer((FrameLayout) playerConfig.getContainerView());
        }
        if (playerConfig.getAutoPlay()) {
            start();
        }
    }

    /** The clip with that key (tag) on the engine view's timeline (its command 102), if any. */
    public SSPEditorClip getClipInfo(String clipKey) {
        Object timeline = invoke(102);
        return timeline instanceof SSPEditorTimeline ? ((SSPEditorTimeline) timeline).findClipByTag(clipKey) : null;
    }

    private boolean playable = true;

    /** A player that is not playable is paused and stays so until it is playable again. */
    public void setPlayable(boolean playable) {
        this.playable = playable;
        if (!playable) {
            pausePlayer();
        }
    }

    /** The same switch as {@link #setPlayable(boolean)}, under the name the base panel calls. */
    public void setPlayEnable(boolean enable) {
        setPlayable(enable);
    }

    public void resume() {
        if (playable) {
            resumePlayer();
        }
    }

    private PlayerStateListener playStateListener;

    public PlayerStateListener getPlayStateListener() {
        return playStateListener;
    }

    /** Hears the play states and events through the base's event listener. */
    public void setPlayStateListener(PlayerStateListener listener) {
        playStateListener = listener;
        eventListener = listener == null ? null : new PlayerListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                listener.onStateChanged(playState);
            }

            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                listener.onPlayEvent(event, bundle);
            }
        };
    }

    public void updateRenderSize(int width, int height) {
        setVideoSize(width, height);
    }

    public void setVoiceEffect(int type) {
        if (playerWrapper.isAttached(this)) playerWrapper.player.setVoiceEffect(type);
    }

    public void updateEnhanceInfo(SSZEnhanceInfo info) {
        if (playerWrapper.isAttached(this)) playerWrapper.player.setEnhanceInfo(info);
    }
}
