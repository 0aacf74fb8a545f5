/*
 * Holds a PausePanel that the timeline view's updateProgress reaches to report selected times.
 */
package com.dalveren.sz.mediasdk.ui.view.pause;

public final class PausePanelSelectTimeListener implements SSZPauseTimelineView.OnSelectTimeChangeListener {
    public final PausePanel delegate;

    public PausePanelSelectTimeListener(PausePanel delegate) {
        this.delegate = delegate;
    }
}
