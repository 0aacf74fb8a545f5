package com.dalveren.sz.luckyvideo.nativeplayer.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A feed player's status as the page reads it: the player's state (1 idle, 2 buffering, 3 ready,
 * 4 ended), position and duration in milliseconds, and whether it is playing.
 */
@Keep
public class PlayerStatusData implements Serializable {
    public long state;
    public long currentPosition;
    public long duration;
    public boolean playing;

    public PlayerStatusData(long state, long currentPosition, long duration, boolean playing) {
        this.state = state;
        this.currentPosition = currentPosition;
        this.duration = duration;
        this.playing = playing;
    }
}
