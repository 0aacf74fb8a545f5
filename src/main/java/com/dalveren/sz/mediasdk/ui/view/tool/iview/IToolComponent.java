package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;

/**
 * A part of the take page's tool panel: it takes the page's tool wrapper and hears what the panel
 * broadcasts to all its parts (events, posted messages, a panel shown or hidden, the magic applied,
 * the music picked). A part hears only what it acts on; the rest is passed by.
 */
public interface IToolComponent {

    void setToolWrapper(ToolWrapper toolWrapper);

    default void onEvent(Object msg) {
    }

    default void onPostMsg(Object params) {
    }

    /** A panel (1001 magic, 1002 beauty, 1003 music, 1004 pause, 1005 duet layout, 1006 filter) was shown or hidden. */
    default void onTogglePanelChange(int panel, boolean show) {
    }

    default void onMagicEffectChanged(com.google.android.exoplayer2.source.chunk.g magic) {
    }

    default void onMusicChanged(MusicInfo musicInfo) {
    }
}
