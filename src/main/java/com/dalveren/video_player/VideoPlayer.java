package com.dalveren.video_player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import java.io.File;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.dalveren.sz.player.api.PlayerConfig;
import com.dalveren.sz.player.api.PlayerStatusListener;
import com.dalveren.video_player.view.ReleasableVideoView;
import com.dalveren.video_player.view.SSZPlayerCloudVideoView;

/**
 * A video player for a cloud video view: plays a path or url on ExoPlayer into the view's render
 * view and tells its listener the play events by code (2003 the first frame, 2004 playing, 2006
 * the end, -2301 an error).
 */
public class VideoPlayer {
    public final ExoPlayer exoPlayer;
    public PlayerConfig config;
    private SSZPlayerCloudVideoView view;
    private PlayerStatusListener listener;

    private final Player.Listener events = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                send(2004, null);
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_ENDED) {
                send(2006, null);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            send(2003, null);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", error.getMessage());
            send(-2301, bundle);
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            if (view != null && view.renderView != null) {
                ((ReleasableVideoView) view.renderView).onVideoSizeChanged(videoSize.width, videoSize.height,
                        videoSize.unappliedRotationDegrees);
            }
        }
    };

    public VideoPlayer(Context context) {
        exoPlayer = new ExoPlayer.Builder(context).build();
        exoPlayer.addListener(events);
    }

    private void send(int event, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(event, bundle);
        }
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setPlayerListener(PlayerStatusListener listener) {
        this.listener = listener;
    }

    /** Plays into the view's render view, made now if it has none. */
    public void attachView(SSZPlayerCloudVideoView view) {
        this.view = view;
        view.attachRenderView();
        View renderView = ((ReleasableVideoView) view.renderView).getView();
        if (renderView instanceof SurfaceView) {
            exoPlayer.setVideoSurfaceView((SurfaceView) renderView);
        } else if (renderView instanceof TextureView) {
            exoPlayer.setVideoTextureView((TextureView) renderView);
        }
    }

    /** 0 fills the view, 1 fits the whole video in it. */
    public void setRenderMode(int renderMode) {
        if (view != null) {
            view.setRenderMode(renderMode);
        }
    }

    /** A local path or a url, played from its start. */
    public void startPlay(String path) {
        exoPlayer.setMediaItem(MediaItem.fromUri(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path))));
        exoPlayer.prepare();
        exoPlayer.play();
    }

    public void pause() {
        exoPlayer.pause();
    }

    public void resume() {
        if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
            exoPlayer.seekTo(0);
        }
        exoPlayer.play();
    }

    public void setMute(boolean mute) {
        exoPlayer.setVolume(mute ? 0f : 1f);
    }

    /** Frees the player; with clearView the view's render view lets go of it too. */
    public void release(boolean clearView) {
        exoPlayer.removeListener(events);
        exoPlayer.release();
        if (clearView && view != null && view.renderView != null) {
            ((ReleasableVideoView) view.renderView).release();
        }
    }
}
