package com.facebook.gamingservices;

import com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase;

/**
 * Stand-in for an obfuscated listener of the product's build (no published library holds
 * com.facebook.gamingservices.a): the user closed the take page's pause panel, which the tool panel then hides.
 */
public final class a implements ToolViewBase.DismissListener {
    private final SSZMediaToolPanel panel;

    public a(SSZMediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        panel.togglePanel(1004, false);
    }
}
