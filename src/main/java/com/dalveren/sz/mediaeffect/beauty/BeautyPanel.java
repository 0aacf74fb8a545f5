package com.dalveren.sz.mediaeffect.beauty;

import android.view.View;

/** The streamer's beauty panel: its view (a {@link BeautyPanelView}) and whether it shows. */
public class BeautyPanel {
    public Object panelView;

    public BeautyPanel(BeautyPanelView panelView) {
        this.panelView = panelView;
    }

    public boolean isShowing() {
        return panelView instanceof View && ((View) panelView).getVisibility() == View.VISIBLE;
    }
}
