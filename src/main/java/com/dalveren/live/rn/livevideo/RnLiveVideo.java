package com.dalveren.live.rn.livevideo;

import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoView;
import com.dalveren.live.utils.LiveVideoRegistry;
import com.dalveren.liveplayersdk.render.LivePlayer;
import com.dalveren.sz.player.api.PlayerType;
import com.facebook.react.uimanager.ThemedReactContext;

import java.lang.ref.WeakReference;

/**
 * The React live video view that plays its source through the live player: play starts the stream
 * in this view, pause and destroy stop it, and the host's pause and resume stop and restart a
 * playing stream. A view marked to reuse its player keeps it playing through destroy (the live room
 * that takes it over releases it).
 */
public class RnLiveVideo extends LiveVideoView {
    /** Live streams play with the live player's own engine. */
    private static final int PLAY_TYPE_LIVE = 1;

    public final LivePlayer player;
    public boolean reusePlayer;
    private boolean playing;
    private boolean pausedByHost;

    public RnLiveVideo(ThemedReactContext context) {
        super(context);
        player = new LivePlayer(context, PlayerType.MMC, null);
        player.setPlayerView(this);
        LiveVideoRegistry.getInstance().videos.add(new WeakReference<>(this));
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setMuted(boolean muted) {
        super.setMuted(muted);
        player.setMute(muted);
    }

    @Override
    public void play() {
        if (source == null || source.isEmpty()) {
            return;
        }
        player.setPlayerView(this);
        player.setMute(muted);
        player.startPlay(source, PLAY_TYPE_LIVE);
        playing = true;
    }

    @Override
    public void pause() {
        if (playing) {
            player.release();
            playing = false;
        }
    }

    @Override
    public void reloadVideoView() {
        if (playing) {
            player.release();
            play();
        }
    }

    @Override
    public void destroy() {
        if (!reusePlayer) {
            pause();
        }
    }

    @Override
    public void onHostPause() {
        pausedByHost = playing;
        pause();
    }

    @Override
    public void onHostResume() {
        if (pausedByHost) {
            pausedByHost = false;
            play();
        }
    }

    @Override
    public void onHostDestroy() {
        destroy();
    }
}
