package com.dalveren.sz.mediasdk.event;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * Asks the page named by source to open the trim panel for a track.
 */
public class MusicTrimEvent {
    public final MusicInfo musicInfo;
    public final String source;

    public MusicTrimEvent(MusicInfo musicInfo, String source) {
        this.musicInfo = musicInfo;
        this.source = source;
    }
}
