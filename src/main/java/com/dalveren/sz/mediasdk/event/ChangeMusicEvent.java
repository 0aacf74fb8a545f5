package com.dalveren.sz.mediasdk.event;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * The track being played or paused changed (its isPlaying tells which), posted by the page named
 * by source so that the other music views follow.
 */
public class ChangeMusicEvent {
    public final MusicInfo musicInfo;
    public final String source;
    public final boolean fromSearch;
    public final String pageName;

    public ChangeMusicEvent(MusicInfo musicInfo, String source, boolean fromSearch, String pageName) {
        this.musicInfo = musicInfo;
        this.source = source;
        this.fromSearch = fromSearch;
        this.pageName = pageName;
    }
}
