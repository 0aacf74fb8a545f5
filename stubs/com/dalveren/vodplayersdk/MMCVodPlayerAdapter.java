/*
 * Stand-in for the VOD player SDK's core over the MMC player (outside code that no registry serves;
 * the MMC native core is not here): it plays on ExoPlayer and keeps the MMC core (playerCore: its
 * config and scene). It tells its listener the SDK's play events by code: 2307 buffering and 2308
 * its end, 2028 the media info (once per media, when first ready, followed by the network status),
 * 2004 playing, 3902 and 3903 the first frame drawn, 2006 the end, -2301 an error and 4006 the
 * bandwidth estimate. Positions in seconds. Hardware decoding, the MMC downloader and the A/B test
 * are the MMC core's (ExoPlayer decodes with MediaCodec); the pre-metadata's size is the video's
 * size until the media tells its own; an IO data source plays its url.
 */
package com.dalveren.vodplayersdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.sz.player.api.VodPlayEvent;
import com.dalveren.sz.player.api.VodPlayEventListener;
import com.dalveren.video_player.mmcplayer.MMCPlayerCore;
import com.dalveren.video_player.view.MmcVideoView;
import com.dalveren.video_player.view.ReleasableVideoView;
import com.dalveren.video_player.view.SurfaceRenderView;
import com.dalveren.video_player.view.TextureRenderView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.velviria.player.datasource.MMCPlayerIODataSource;

import java.io.File;

public class MMCVodPlayerAdapter implements VodPlayEvent {
    public final MMCPlayerCore playerCore;
    public boolean hardwareDecode = true;
    private final ExoPlayer player;
    private VodPlayEventListener listener;
    private DataSource.Factory dataSourceFactory;
    private ReleasableVideoView renderView;
    private int renderMode;
    private boolean buffering;
    private boolean mediaInfoSent;

    private final Player.Listener events = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_BUFFERING) {
                buffering = true;
                send(2307, null);
            } else if (state == Player.STATE_READY) {
                if (buffering) {
                    buffering = false;
                    send(2308, null);
                }
                if (!mediaInfoSent) {
                    mediaInfoSent = true;
                    sendMediaInfo();
                }
            } else if (state == Player.STATE_ENDED) {
                send(2006, null);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                send(2004, null);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            send(3902, null);
            send(3903, null);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Bundle bundle = new Bundle();
            bundle.putString("EVT_MSG", error.getMessage());
            bundle.putInt("EVT_ERROR_CODE", error.errorCode);
            send(-2301, bundle);
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            if (renderView != null) {
                renderView.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees);
            }
        }
    };

    private final AnalyticsListener bandwidth = new AnalyticsListener() {
        @Override
        public void onBandwidthEstimate(@NonNull EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded,
                                        long bitrateEstimate) {
            Bundle bundle = new Bundle();
            bundle.putLong("NET_ESTIMATED_BANDWIDTH", bitrateEstimate);
            send(4006, bundle);
        }
    };

    public MMCVodPlayerAdapter(Context context, MMCPlayerCore playerCore) {
        this.playerCore = playerCore;
        player = new ExoPlayer.Builder(context).build();
        player.addListener(events);
        player.addAnalyticsListener(bandwidth);
    }

    private void send(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, event, param);
        }
    }

    /** The media info (2028) of the formats playing, then the network status (bitrates in kbps). */
    private void sendMediaInfo() {
        Format video = player.getVideoFormat();
        Format audio = player.getAudioFormat();
        Bundle info = new Bundle();
        info.putString("MEDIA_INFO_VIDEO_MIME_TYPE", video == null ? null : video.sampleMimeType);
        info.putString("MEDIA_INFO_AUDIO_MIME_TYPE", audio == null ? null : audio.sampleMimeType);
        int fps = video == null || video.frameRate == Format.NO_VALUE ? 0 : (int) video.frameRate;
        long videoBitrate = video == null || video.bitrate == Format.NO_VALUE ? 0 : video.bitrate;
        long audioBitrate = audio == null || audio.bitrate == Format.NO_VALUE ? 0 : audio.bitrate;
        info.putInt("width", video == null ? 0 : video.width);
        info.putInt("height", video == null ? 0 : video.height);
        info.putInt("fps", fps);
        info.putLong("abitrate", audioBitrate);
        info.putLong("vbitrate", videoBitrate);
        long duration = player.getDuration();
        info.putDouble("EVT_PLAY_DURATION_MS", duration == C.TIME_UNSET ? 0 : duration);
        send(2028, info);
        if (listener != null) {
            Bundle status = new Bundle();
            status.putInt("VIDEO_BITRATE", (int) (videoBitrate / 1000));
            status.putInt("AUDIO_BITRATE", (int) (audioBitrate / 1000));
            status.putInt("VIDEO_FPS", fps);
            listener.onNetStatus(this, status);
        }
    }

    void setPlayListener(VodPlayEventListener listener) {
        this.listener = listener;
    }

    void setDataSourceFactory(DataSource.Factory factory) {
        this.dataSourceFactory = factory;
    }

    void setPreMetadata(int width, int height) {
        if (renderView != null && player.getVideoSize().width == 0) {
            renderView.onVideoSizeChanged(width, height, 0);
        }
    }

    void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (renderView != null) {
            renderView.setRenderMode(renderMode);
        }
    }

    void prepare() {
        if (player.getPlaybackState() == Player.STATE_IDLE && player.getMediaItemCount() > 0) {
            player.prepare();
        }
    }

    void pause() {
        player.pause();
    }

    void resume() {
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.play();
    }

    void stop() {
        player.stop();
        buffering = false;
    }

    void setMute(boolean mute) {
        player.setVolume(mute ? 0f : 1f);
    }

    @Override
    public void enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
    }

    @Override
    public float getDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0f : duration / 1000f;
    }

    @Override
    public float getCurrentPosition() {
        return player.getCurrentPosition() / 1000f;
    }

    @Override
    public void play() {
        prepare();
        player.play();
    }

    @Override
    public void destroy() {
        player.removeListener(events);
        player.removeAnalyticsListener(bandwidth);
        player.release();
        detachRenderView();
    }

    @Override
    public void reset() {
        player.stop();
        player.clearMediaItems();
        buffering = false;
        mediaInfoSent = false;
    }

    @Override
    public void seekTo(float position) {
        player.seekTo((long) (position * 1000));
    }

    @Override
    public void setDataSource(String path, boolean useMMCDownloader, String abTest) {
        MediaItem item = MediaItem.fromUri(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        if (dataSourceFactory != null) {
            player.setMediaSource(new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(item));
        } else {
            player.setMediaItem(item);
        }
        mediaInfoSent = false;
    }

    @Override
    public void setIODataSource(MMCPlayerIODataSource dataSource) {
        setDataSource(dataSource.getUrl(), false, null);
    }

    /**
     * A SurfaceView or TextureView plays as it is; into an MmcVideoView goes a render view (a
     * SurfaceView for surface type 4, else a TextureView) scaled by the view's render mode.
     */
    @Override
    public void setPlayerView(View playerView) {
        detachRenderView();
        if (playerView instanceof SurfaceView) {
            player.setVideoSurfaceView((SurfaceView) playerView);
        } else if (playerView instanceof TextureView) {
            player.setVideoTextureView((TextureView) playerView);
        } else if (playerView instanceof MmcVideoView) {
            MmcVideoView videoView = (MmcVideoView) playerView;
            renderView = videoView.surfaceType == 4 ? new SurfaceRenderView(videoView.getContext())
                    : new TextureRenderView(videoView.getContext());
            renderMode = videoView.renderMode;
            renderView.setRenderMode(renderMode);
            videoView.addView(renderView.getView(), 0, new FrameLayout.LayoutParams(-1, -1));
            View view = renderView.getView();
            if (view instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) view);
            } else {
                player.setVideoTextureView((TextureView) view);
            }
        } else {
            player.clearVideoSurface();
        }
    }

    private void detachRenderView() {
        if (renderView != null) {
            View view = renderView.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            renderView.release();
            renderView = null;
        }
    }
}
