package com.dalveren.sz.mediasdk.beauty;

import com.dalveren.sz.mediaeffect.beauty.SSZBeautyPanelProcessor;

/** The user closed the beauty panel: it hides and the tool panel hears it. */
public final class BeautyProcessorListener implements SSZBeautyPanelProcessor.Listener {
    private final BeautyPanelHelper helper;

    public BeautyProcessorListener(BeautyPanelHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPanelClose() {
        if (!helper.isPanelShowing()) {
            return;
        }
        helper.setPanelVisible(false);
        if (helper.panelListener != null) {
            helper.panelListener.onDismiss();
        }
    }
}
