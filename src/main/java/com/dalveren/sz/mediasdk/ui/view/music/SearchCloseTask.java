package com.dalveren.sz.mediasdk.ui.view.music;

/**
 * The search closed with no panel under it: the music panel is gone as a whole, as when it hides.
 */
public class SearchCloseTask extends HidePanelTask {

    public SearchCloseTask(MusicPanelHelper helper) {
        super(helper);
    }
}
