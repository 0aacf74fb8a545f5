/*
 * Keeps the magic icons on the tool panel in step with each effect change it is told of: selected
 * while an effect is present, unselected otherwise.
 */
package com.dalveren.sz.mediasdk.magic;

import com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;

/**
 * The take page's magic icons: shown selected while a magic is applied to the camera.
 */
public final class MagicToolHelper implements IToolComponent {
    public final SSZMediaToolPanel panel;
    public ToolWrapper toolWrapper;

    public MagicToolHelper(SSZMediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }

    @Override
    public void onMagicEffectChanged(com.google.android.exoplayer2.source.chunk.g magic) {
        // A null value, or one whose c is null, counts as no effect and clears the selection.
        boolean applied = magic != null && magic.c != null;
        // Only the icons for the panel's current camera type are updated.
        for (ToolIcon icon : panel.getMagicToolIcons(panel.getCameraType())) {
            icon.setSelected(applied);
        }
    }
}
