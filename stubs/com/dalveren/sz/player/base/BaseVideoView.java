/*
 * Stand-in for the player engine's video view (the engine is outside code and renders nothing here):
 * it keeps the state the business player sets and reads (configuration, media, playing, position,
 * looping, mute, volumes, render mode) and tells its listeners when the play state changes.
 */
package com.dalveren.sz.player.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo;
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.sz.player.config.PlayerConfig;
import com.dalveren.sz.player.controller.ControllerCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private PlayerConfig configuration;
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

    public void setupConfiguration(PlayerConfig configuration) {
        this.configuration = configuration;
        looping = configuration.looping;
        renderMode = configuration.renderMode;
        volumes.putAll(configuration.volumes);
        position = configuration.startPosition;
    }

    public MediaSource getMediaSource() {
        List<MediaSource> list = configuration == null ? null : configuration.getMediaList();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public void updateMediaSource() {
        position = configuration == null ? 0 : configuration.startPosition;
    }

    public void start() {
        if (getMediaSource() != null) setPlaying(true);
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

    public void notifyOnResume() {
    }

    public void notifyOnPause() {
    }

    public Object exeCommand(int command, Object... args) {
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
