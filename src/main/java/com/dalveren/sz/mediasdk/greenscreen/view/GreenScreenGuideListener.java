package com.dalveren.sz.mediasdk.greenscreen.view;

import com.dalveren.sz.mediasdk.live.guide.SSZGuideProcessor;

/** The green screen's guide closed: the panel's preview guide is not shown again now. */
public final class GreenScreenGuideListener implements SSZGuideProcessor.Listener {
    private final SSZGreenScreenPanel panel;

    public GreenScreenGuideListener(SSZGreenScreenPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onGuideDismissed() {
        panel.cancelPreviewGuide();
    }
}
