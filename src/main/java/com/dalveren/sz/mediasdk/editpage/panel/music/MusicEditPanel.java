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
}
