package com.dalveren.sz.mediasdk.event;

/**
 * The player stopped; the music lists drop their playing state.
 */
public class StopMusicEvent {
    public final String source;

    public StopMusicEvent(String source) {
        this.source = source;
    }
}
