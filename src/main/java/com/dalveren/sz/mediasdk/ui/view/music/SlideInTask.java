package com.dalveren.sz.mediasdk.ui.view.music;

import android.view.View;

/**
 * Slides a panel in once it has been laid out.
 */
public class SlideInTask implements Runnable {
    public final MusicPanelHelper helper;
    public final View view;

    public SlideInTask(MusicPanelHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void run() {
        helper.slideInView(view);
    }
}
