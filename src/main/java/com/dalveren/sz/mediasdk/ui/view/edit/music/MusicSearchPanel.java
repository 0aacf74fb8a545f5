package com.dalveren.sz.mediasdk.ui.view.edit.music;

import android.view.ViewGroup;

/**
 * The music library's search page in its container: hidden with the container, and emptied on
 * reset.
 */
public class MusicSearchPanel {
    private final ViewGroup container;

    public MusicSearchPanel(ViewGroup container) {
        this.container = container;
    }

    public void onHide() {
        container.clearFocus();
    }

    public void reset() {
        container.removeAllViews();
    }
}
