/*
 * Stand-in for the player SDK's playback control (the player engine is outside code).
 */
package com.dalveren.sz.player.singlton;

import android.graphics.Bitmap;

public interface PlaybackControl {
    void start();

    void pause();

    void seek(long position);

    void setStartPosition(long position);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    Bitmap snapshot();
}
