package com.dalveren.sz.mediasdk.ui.view.tool;

import com.dalveren.sz.mediasdk.widget.IconScrollView;

/**
 * The icon column was scrolled: marked for the scroll impression, and the icons now in view are
 * counted.
 */
public final class FoldScrollListener implements IconScrollView.OnScrollListener {
    private final MediaToolIconPanel panel;

    public FoldScrollListener(MediaToolIconPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollChanged(int scrollY, int oldScrollY) {
        panel.hasScrolled = true;
        MediaToolIconPanel.checkImpressions(panel);
    }
}
