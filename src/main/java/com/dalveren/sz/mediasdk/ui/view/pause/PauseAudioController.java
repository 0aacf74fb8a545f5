package com.dalveren.sz.mediasdk.ui.view.pause;

/**
 * Handed unchanged from SSZSetPauseParams to the music timeline renderer, which seeks the music
 * player through it.
 */
public interface PauseAudioController {

    void onSeekTo(long seekTimeInMilliseconds, boolean soughtByUser);
}
