package com.dalveren.sz.mediasdk.ui.view.tool.icon;

import android.view.View;

import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;

/**
 * The product clip's left item: hidden while a tool's panel is shown over the camera, back when it
 * is hidden.
 */
public final class ProductClipIconHelper implements IToolComponent {
    public final SSZSubToolItemView item;
    public ToolWrapper toolWrapper;

    public ProductClipIconHelper(SSZSubToolItemView item) {
        this.item = item;
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }

    @Override
    public void onTogglePanelChange(int panel, boolean show) {
        item.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }
}
