package com.dalveren.sz.mediasdk.ui.view.music;

/**
 * The music panel has slid out: the tool's dismiss listener and the page hear it.
 */
public class HidePanelTask implements Runnable {
    public final MusicPanelHelper helper;

    public HidePanelTask(MusicPanelHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.dismissListener != null) {
            helper.dismissListener.onDismiss();
        }
        if (helper.toolController != null) {
            helper.toolController.onPanelDismissed();
        }
    }
}
