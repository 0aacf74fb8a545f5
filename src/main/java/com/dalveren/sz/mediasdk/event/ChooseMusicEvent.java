package com.dalveren.sz.mediasdk.event;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * A track a music list chose to use, from the page named by source.
 */
public class ChooseMusicEvent {
    public final MusicInfo musicInfo;
    public final String source;

    public ChooseMusicEvent(MusicInfo musicInfo, String source) {
        this.musicInfo = musicInfo;
        this.source = source;
    }
}
