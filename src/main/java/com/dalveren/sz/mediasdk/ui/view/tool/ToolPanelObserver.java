package com.dalveren.sz.mediasdk.ui.view.tool;

import android.view.View;

import com.dalveren.sz.mediasdk.ui.view.tool.icon.SSZSubToolItemView;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;

/**
 * The last part of the tool panel to hear a panel shown or hidden: the tool column and the left
 * tools that are in use step aside while a panel is shown.
 */
public final class ToolPanelObserver implements IToolComponent {
    private final SSZMediaToolPanel panel;

    public ToolPanelObserver(SSZMediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
    }

    @Override
    public void onTogglePanelChange(int panelId, boolean show) {
        int visibility = show ? View.INVISIBLE : View.VISIBLE;
        panel.iconPanel.setVisibility(visibility);
        SSZSubToolItemView[] items = panel.getLeftItemViews();
        if (items != null) {
            for (SSZSubToolItemView item : items) {
                if (item.getToolType() != 0) {
                    item.setVisibility(visibility);
                }
            }
        }
    }
}
