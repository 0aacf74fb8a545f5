/*
 * Stand-in for the SSZ business video player (the player engine is outside code): the project's
 * business player base over the shared engine view, set up from an edit page's player config.
 */
package com.dalveren.sz.sszplayer;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig;
import com.dalveren.sz.mediasdk.editpage.utils.StickerConfig;
import com.dalveren.sz.mediasdk.player.SSZFilterInfo;
import com.dalveren.videorecorder.audioprocessor.VoiceOverData;
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo;
import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo;
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformRenderable;
import com.dalveren.sz.player.business.BaseBusinessVideoPlayer;
import com.dalveren.sz.sspeditor.SSPEditorClip;
import com.dalveren.sz.sspeditor.SSPEditorTimeline;
import com.dalveren.sz.sszplayer.listeners.PlayerListener;
import com.dalveren.sz.sszplayer.listeners.PlayerStateListener;

public class SSZBusinessVideoPlayer extends BaseBusinessVideoPlayer<DefaultPlayerConfig> {

    public SSZBusinessVideoPlayer(Context context, String tag) {
        super(context, tag);
    }

    public SSZBusinessVideoPlayer(Fragment fragment, String tag) {
        super(fragment, tag);
    }

    /** One media's own volume factor, kept under its path. */
    public void setMediaVolume(String path, float volume) {
        setVolume(path, volume);
    }

    /** The volume factor of the multi-clip player's track at the index (0: the clips, 1: the music). */
    public void setTrackVolume(int index, float volume) {
        setVolume("TRACK_" + index, volume);
    }

    /** The video track's own volume factor. */
    public void setOriginalVolume(float volume) {
        setVolume("TRACK_VIDEO", volume);
    }

    /** Whether the engine draws stickers over the video; kept in the config like the sticker config's switch. */
    public void setHasSticker(boolean hasSticker) {
        config.clearSticker = !hasSticker;
    }

    /** The music played under the video (null: none); kept in the config so that a later attach applies it. */
    public void setVoiceOverData(VoiceOverData bgm) {
        config.bgm = bgm;
        if (playerWrapper.isAttached(this)) playerWrapper.player.setBGM(bgm);
    }

    /** Null turns enhance off; kept in the config so that a later attach applies it. */
    public void setEnhanceInfo(SSZEnhanceInfo info) {
        config.enhanceInfo = info;
        updateEnhanceInfo(info);
    }

    /** The engine draws the stickers; the stand-in keeps only whether they are cleared. */
    public void setStickerConfig(StickerConfig stickerConfig) {
        config.clearSticker = stickerConfig == null || !stickerConfig.stickerEnable;
    }

    public void setFilter(SSZFilterInfo filter) {
        config.filterInfo = filter;
        if (playerWrapper.isAttached(this)) playerWrapper.player.setFilterInfo(filter);
    }

    public void setEffects(RenderInfo effects) {
        config.renderInfo = effects;
        if (playerWrapper.isAttached(this)) playerWrapper.player.setEffectInfo(effects);
    }

    /** A plain player config: its looping, render mode and bridge to the app's SDK go into this player's config. */
    public void setPlayerConfig(com.dalveren.sz.player.config.PlayerConfig playerConfig) {
        config.sdkBridge = playerConfig.sdkBridge;
        setLooping(playerConfig.looping);
        setRenderMode(playerConfig.renderMode);
    }

    /** The controller view laid over the player. */
    public void attachController(com.dalveren.sz.player.controller.ControllerView controller) {
        setController(controller);
    }

    /** The player shows in the view. */
    public void attachToView(FrameLayout view) {
        setContainer(view);
    }

    /** Plays the source from its start. */
    public void play(MediaSource source) {
        setMediaItem(source);
    }

    /** A model's own player setup replaces the page's; none leaves it. */
    public void setPlayConfig(SSZBusinessPlayerConfig playConfig) {
        if (playConfig != null) setPlayerConfig(playConfig);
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

    /** Whether a loading view shows while the media buffers; the stand-in engine shows none. */
    public boolean showLoading = true;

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

    /** The width-to-height ratio the player renders at; {0, 0} is the source's own. */
    public int[] renderRatio = new int[2];

    public void setRenderRatio(int[] ratio) {
        renderRatio = ratio;
    }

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

    private final SSZPlayerImpl playerImpl = new SSZPlayerImpl();

    /** The engine player's settings (its duration limit). */
    public SSZPlayerImpl getPlayerImpl() {
        return playerImpl;
    }

    public com.dalveren.chat.sdk.ui.util.a errorHandler;

    public void setPlayerContainer(FrameLayout container) {
        setContainer(container);
    }

    /** One media to play; it starts when its url is set. */
    public void setDataSource(MediaSource source) {
        setMediaItem(source);
    }

    public void setLoopingEnabled(boolean looping) {
        setLooping(looping);
    }

    /** The range to play, in ms; 0 to 0 is the whole media. The engine plays it; the stand-in starts at its start. */
    /** Where, in seconds of the video, the drawn stickers' times start. */
    public float stickerOffset;

    public void setStickerOffset(float offset) {
        stickerOffset = offset;
    }

    public long playRangeStart;
    public long playRangeEnd;

    public void setPlayRange(long start, long end) {
        playRangeStart = start;
        playRangeEnd = end;
        setStartPosition(start);
    }

    public PlayerListener getPlayerListener() {
        return eventListener;
    }

    /** Hears the play states and events. */
    public void setPlayerListener(PlayerListener listener) {
        eventListener = listener;
    }

    /** The engine draws the renderable (effects, a sticker); it is kept in the config and handed to the engine view when attached. */
    public void updateRenderable(SSZCrossPlatformRenderable renderable) {
        if (renderable instanceof RenderInfo) setEffects((RenderInfo) renderable);
    }

    /** The player follows the page's lifecycle. */
    public void bindLifecycle(androidx.lifecycle.Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void attachToContainer(FrameLayout container) {
        setPlayerContainer(container);
    }

    /** The engine's options; the stand-in plays with its defaults. */
    public SSZPlayerOption playerOption;

    public void setPlayerOption(SSZPlayerOption option) {
        playerOption = option;
    }

    /** The shortest and longest media the engine takes, in ms. */
    public long minDuration;
    public long maxDuration;

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    /** Hears the play states of a prepared media. */
    public PlayerStateListener playerCallback;

    /** Whether the media plays as soon as it is prepared. */
    public boolean autoPlay = true;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Readies the media set last; it starts only with auto play. */
    public void prepare() {
        if (autoPlay) {
            start();
        }
    }

    /** The transition effects the player renders, as last handed in. */
    public java.util.List<?> transitionEffects = new java.util.ArrayList<>();

    public void updateTransitionEffects(java.util.List<?> effects) {
        transitionEffects = new java.util.ArrayList<>(effects);
    }

    public void seekTo(long position) {
        seekTo(position, true);
    }

    /** Leaves the render ratio at [renderRatio] and lets the engine go. */
    public void destroy(int[] renderRatio) {
        setRenderRatio(renderRatio);
        release();
    }
}
