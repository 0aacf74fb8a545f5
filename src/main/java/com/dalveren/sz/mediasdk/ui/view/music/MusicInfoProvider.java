package com.dalveren.sz.mediasdk.ui.view.music;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * The take page's music: the one chosen and where it came from (the music event's target; 2 is
 * music the page was given, which gets no duration tip).
 */
public interface MusicInfoProvider {

    MusicInfo getPriorityMusic();

    int getPriority();
}
