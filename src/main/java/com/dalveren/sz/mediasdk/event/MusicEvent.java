package com.dalveren.sz.mediasdk.event;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * The music chosen on the music library, posted for the page that opened it (the take page by
 * default, target 1). confirmed is set when the user chose it rather than only left the library.
 */
public class MusicEvent {
    public final MusicInfo musicInfo;
    public final int target;
    public boolean confirmed;
    /** Chosen on the take page's music panel rather than in the library. */
    public boolean fromMusicPanel;

    public MusicEvent(MusicInfo musicInfo, int target) {
        this.musicInfo = musicInfo;
        this.target = target;
    }
}
