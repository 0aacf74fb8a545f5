package com.dalveren.sz.mediasdk.editpage.panel.music;

import androidx.annotation.NonNull;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * A page that hosts the music choice: told of the panel's tabs, the music's playing and the
 * music chosen in it.
 */
public interface MusicEditPanel {
    void onPanelTabChanged(int tab);

    boolean isTrimming();

    void onPanelClosed();

    void onMusicPrepared(MusicInfo musicInfo, boolean autoPlay, boolean fromUser);

    void onMusicProgress(boolean playing, float progress, boolean fromUser);

    void onMusicPositionChanged(int position);

    void onMusicStopped();

    void onMusicCleared();

    void onPanelHeightChanged(int height);

    /** The music is to be trimmed. */
    void onMusicSelected(@NonNull MusicInfo musicInfo);

    /** With playControl, play (or pause) the music; else choose it. */
    void onMusicItemClick(boolean play, MusicInfo musicInfo, boolean playControl, boolean fromUser);

    void stopBgmPlayback();

    /** The volume panel set the original sound's ({@code original}) or the music's volume, 0-1. */
    void onVolumeChanged(boolean original, float value, boolean fromUser);

    /** The v3 panel's music was picked ({@code selected}: prepared to play) or dropped. */
    default void onMusicSelectChanged(boolean selected, MusicInfo musicInfo, boolean fromUser) {
        if (selected) {
            onMusicPrepared(musicInfo, true, fromUser);
        } else {
            onMusicCleared();
        }
    }

    /** The v3 panel's music is to play. */
    default void onMusicClicked(MusicInfo musicInfo) {
        onMusicItemClick(true, musicInfo, true, true);
    }

    /** The v3 panel's music is used. */
    default void onMusicApply(MusicInfo musicInfo, boolean isMaskTryEffect, boolean isFromHashTag) {
        onMusicItemClick(false, musicInfo, false, true);
    }

    /** The music panel takes taps unless its music is being trimmed. */
    default boolean isPanelActive() {
        return !isTrimming();
    }

    /** The v3 panel's volume entrance: the volume tab (1). */
    default void showVolumePanel() {
        onPanelTabChanged(1);
    }

    /** Opens the music search over the panel. */
    void showSearchPanel();

    /** Back from the volume panel to the music list. */
    default void showMainPanel(int panel) {
    }

    /** The search closed: 0 back to the music list, 1 with no panel under it. */
    default void onSearchPanelSwitch(int type) {
    }

    default void stopMusic() {
    }

    /** A music was chosen (trimMode) or cleared; panelChanged when only the shown panel changed. */
    default void onMusicChosen(boolean trimMode, MusicInfo musicInfo, boolean panelChanged, boolean enter) {
    }

    default void onMusicPlayback(MusicInfo musicInfo, boolean play, boolean fromUser) {
    }

    default void onProgressChanged(boolean forTrim, float progress, boolean resume) {
    }

    default boolean isVoiceCutVisible() {
        return false;
    }

    /**
     * The search's music is used ({@code apply}) or tried ({@code tryListen}: it plays), or the tried one is
     * no longer applied (it stops).
     */
    default void onMusicApplied(boolean apply, MusicInfo musicInfo, boolean tryListen, boolean hasTrim) {
        if (!apply) {
            onMusicStopped();
        } else {
            onMusicItemClick(tryListen, musicInfo, tryListen, true);
        }
    }

    /** Where the music used last came from: 1 the search, 0 the panel's tabs; a host that does not tell them apart keeps none. */
    default void setSourceType(int sourceType) {
    }

    /** The search's music is to play ({@code playing}) or pause. */
    default void onPlayStateChanged(MusicInfo musicInfo, boolean playing, boolean fromUser) {
        onMusicItemClick(playing, musicInfo, true, fromUser);
    }

    /** The search's music plays. */
    default void notifyPlaying(MusicInfo musicInfo) {
        onMusicPrepared(musicInfo, true, false);
    }

    /** The search was closed. */
    default void onClosed() {
        onPanelClosed();
    }
}
