package com.dalveren.sz.mediasdk.ui.view.pause;

/**
 * Holds the panel helper given at construction. A time chosen on the panel's timeline becomes the
 * helper's pause point (-1, the maximum, for none), set by the user.
 */
public final class PausePanelHelperListener implements PausePanel.PausePanelListener {

    public final SSZPausePanelHelper panelHelper;

    public PausePanelHelperListener(SSZPausePanelHelper panelHelper) {
        this.panelHelper = panelHelper;
    }

    @Override
    public void onSelectTimeChanged(long selectedTimeMillis) {
        panelHelper.setTimerPause((int) selectedTimeMillis, panelHelper.music != null, true);
    }
}
