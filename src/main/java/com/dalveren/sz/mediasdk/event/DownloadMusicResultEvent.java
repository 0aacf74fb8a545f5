package com.dalveren.sz.mediasdk.event;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * A track finished downloading; its musicPath names the file.
 */
public class DownloadMusicResultEvent {
    public final MusicInfo musicInfo;

    public DownloadMusicResultEvent(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }
}
