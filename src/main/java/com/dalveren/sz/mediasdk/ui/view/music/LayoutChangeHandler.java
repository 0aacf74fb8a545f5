package com.dalveren.sz.mediasdk.ui.view.music;

import android.view.View;

/**
 * The add-music button moved: the page hears its new left edge while it shows.
 */
public class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final MusicPanelHelper helper;

    public LayoutChangeHandler(MusicPanelHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft && view.getVisibility() == View.VISIBLE && helper.toolController != null) {
            helper.toolController.updateToolPosition(1003, left);
        }
    }
}
