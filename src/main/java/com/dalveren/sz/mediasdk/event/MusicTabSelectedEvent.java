package com.dalveren.sz.mediasdk.event;

/**
 * The music library's tab at position was selected.
 */
public class MusicTabSelectedEvent {
    public final int position;

    public MusicTabSelectedEvent(int position) {
        this.position = position;
    }
}
