/*
 * Stand-in for the player engine's video view (the engine is outside code and renders nothing here):
 * it keeps the state the business player sets and reads (configuration, media, playing, position,
 * looping, mute, volumes, render mode) and tells its listeners when the play state changes. A
 * subclass names its engine player P and the factories that make it and its render view; the
 * first start makes them, hands them the configuration and prepares the source.
 */
package com.dalveren.sz.player.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo;
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.sz.mediasdk.player.SSZFilterInfo;
import com.dalveren.sz.player.config.PlayerConfig;
import com.dalveren.sz.player.controller.ControllerCallbacks;
import com.dalveren.sz.player.render.RenderView;
import com.dalveren.videorecorder.audioprocessor.VoiceOverData;
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing here decodes or draws: getDuration always gives 0, isBuffering always false, and
 * snapshot, exeCommand and getProperty give null. The position moves only through the
 * configuration, updateMediaSource, seekTo and stop, never with playback. Start and resume set
 * playing only when the configuration's media list has a first source, and the state listener
 * hears only an actual change of playing.
 */
public class BaseVideoView<P> extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    /** Makes a subclass's engine player. */
    public interface PlayerFactory<P> {
        P createPlayer(Context context);
    }

    /** Makes the view the engine draws into. */
    public interface RenderViewFactory {
        RenderView createRenderView(Context context);
    }

    protected PlayerFactory<P> playerFactory;
    protected RenderViewFactory renderViewFactory;
    protected P mMediaPlayer;
    protected RenderView renderView;
    protected PlayerConfig mConfiguration;
    private int playState = STATE_IDLE;
    private int videoWidth;
    private int videoHeight;
    private final ControllerCallbacks playerEventListener = new ControllerCallbacks() {
        @Override
        public void onPlayStateChanged(int state) {
            setPlayState(state);
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            BaseVideoView.this.onPlayEvent(event, bundle);
        }
    };
    private ControllerCallbacks stateListener;
    private ControllerCallbacks eventListener;
    private boolean playing;
    private boolean looping;
    private boolean mute;
    private int renderMode;
    private int voiceEffect;
    private SSZEnhanceInfo enhanceInfo;
    private long position;
    private final Map<String, Float> volumes = new HashMap<>();

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupConfiguration(PlayerConfig configuration) {
        this.mConfiguration = configuration;
        looping = configuration.looping;
        mute = configuration.mute;
        renderMode = configuration.renderMode;
        volumes.putAll(configuration.volumes);
        position = configuration.startPosition;
    }

    public MediaSource getMediaSource() {
        List<MediaSource> list = mConfiguration == null ? null : mConfiguration.getMediaList();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public void updateMediaSource() {
        position = mConfiguration == null ? 0 : mConfiguration.startPosition;
    }

    public void updateMediaSource(boolean withClean) {
        updateMediaSource();
    }

    public void start() {
        ensurePlayer();
        if (getMediaSource() != null) setPlaying(true);
    }

    /** The first start makes the engine player and its render view, configures and prepares them. */
    private void ensurePlayer() {
        // With no player factory, start still marks the view playing; once a player exists, later
        // starts skip the setup.
        if (mMediaPlayer != null || playerFactory == null) return;
        mMediaPlayer = playerFactory.createPlayer(getContext());
        if (renderViewFactory != null) {
            renderView = renderViewFactory.createRenderView(getContext());
            addView(renderView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mConfiguration != null) {
            applyPlayer(mMediaPlayer, mConfiguration);
            if (renderView != null) applyRenderView(renderView, mConfiguration);
        }
        if (preparedSource()) startPrepare();
    }

    protected void applyPlayer(P player, PlayerConfig configuration) {
    }

    protected void applyRenderView(RenderView renderView, PlayerConfig configuration) {
    }

    protected boolean preparedSource() {
        return false;
    }

    protected void startPrepare() {
    }

    protected void setPlayState(int state) {
        playState = state;
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null && playState != STATE_IDLE;
    }

    public boolean isReadyToPause() {
        return isInPlaybackState();
    }

    public ControllerCallbacks getPlayerEventListener() {
        return playerEventListener;
    }

    /** An engine event: handled here, then told to the event listener. */
    public void onPlayEvent(int event, Bundle param) {
        dealPlayEvent(event, param);
        if (eventListener != null) eventListener.onPlayEvent(event, param);
    }

    protected void dealPlayEvent(int event, Bundle param) {
    }

    protected void onVideoSizeChanged(int width, int height, int rotation) {
        videoWidth = width;
        videoHeight = height;
    }

    public int[] getVideoSize() {
        return new int[]{videoWidth, videoHeight};
    }

    /** The width and height the configuration asks the video to be drawn at; empty for none. */
    public int[] getRenderRatio() {
        return mConfiguration == null ? new int[0] : mConfiguration.renderRatio;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onRenderSizeChange(w, h);
    }

    protected void onRenderSizeChange(int width, int height) {
    }

    public void notifyWindowFocusChanged(boolean hasWindowFocus) {
    }

    public void setBGM(VoiceOverData bgm) {
    }

    public void setVoiceOverList(List<VoiceOverData> voiceOverList) {
    }

    public void addVoiceOverData(VoiceOverData data) {
    }

    public void setEffectInfo(RenderInfo renderInfo) {
    }

    public void setFilterInfo(SSZFilterInfo info) {
    }

    public void setEnhance() {
    }

    public void setIsOpaque(boolean opaque) {
    }

    public void stop() {
        position = 0;
        setPlaying(false);
    }

    public boolean pause() {
        setPlaying(false);
        return false;
    }

    public boolean resume() {
        if (getMediaSource() != null) setPlaying(true);
        return false;
    }

    private void setPlaying(boolean value) {
        if (playing == value) return;
        playing = value;
        playState = value ? STATE_PLAYING : STATE_PAUSED;
        if (stateListener != null) stateListener.onPlayStateChanged(value ? STATE_PLAYING : STATE_PAUSED);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isBuffering() {
        return false;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return 0;
    }

    public void seekTo(long position, boolean accurate) {
        this.position = position;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setVolume(String type, float volume) {
        volumes.put(type, volume);
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setVoiceEffect(int type) {
        this.voiceEffect = type;
    }

    public void setEnhanceInfo(SSZEnhanceInfo info) {
        this.enhanceInfo = info;
    }

    public Bitmap snapshot() {
        return null;
    }

    /** The engine's image of a text clip; it draws none here. */
    public Bitmap getTextPresetImage(long clipId) {
        return null;
    }

    public void notifyOnResume() {
    }

    public void notifyOnPause() {
    }

    public Object exeCommand(int command, Object... args) {
        return null;
    }

    /** The engine's properties (such as a template's slot starts); the stand-in has none. */
    public Object getProperty(int id) {
        return null;
    }

    public void setStateChangeListener(ControllerCallbacks listener) {
        this.stateListener = listener;
    }

    public void setPlayerEventListener(ControllerCallbacks listener) {
        this.eventListener = listener;
    }

    public void release() {
        setPlaying(false);
        stateListener = null;
        eventListener = null;
    }
}
