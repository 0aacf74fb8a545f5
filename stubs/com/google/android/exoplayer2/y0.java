package com.google.android.exoplayer2;

import com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase;

/**
 * Stand-in for an obfuscated listener of the product's build (no published library holds
 * com.google.android.exoplayer2.y0): the user closed the take page's beauty panel, which the tool panel then hides.
 */
public final class y0 implements ToolViewBase.DismissListener {
    private final SSZMediaToolPanel panel;

    public y0(SSZMediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        panel.togglePanel(1002, false);
    }
}
