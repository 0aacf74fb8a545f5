package com.dalveren.sz.mediasdk.ui.view.pause;

/**
 * Holds the panel helper given at construction.
 */
public final class PausePanelHelperListener implements PausePanel.PausePanelListener {

    public final SSZPausePanelHelper panelHelper;

    public PausePanelHelperListener(SSZPausePanelHelper panelHelper) {
        this.panelHelper = panelHelper;
    }

}
