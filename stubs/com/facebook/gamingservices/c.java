package com.facebook.gamingservices;

import com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase;

/**
 * Stand-in for an obfuscated listener of the product's build (no published library holds
 * com.facebook.gamingservices.c): the user closed the take page's duet layout panel, which the tool panel then hides.
 */
public final class c implements ToolViewBase.DismissListener {
    private final SSZMediaToolPanel panel;

    public c(SSZMediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        panel.togglePanel(1005, false);
    }
}
