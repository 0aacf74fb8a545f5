package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon;

/**
 * The take page's tool panel, holding the tools' icons.
 */
public interface IMediaToolPanel {

    /** The mode the panel shows its tools for. */
    int getCurrentState();

    /** The first icon of the tool type that supports the mode, or null. */
    ToolIcon findToolIcon(int mode, int toolType);

    /** The tools' panels laid over the page (each an IToolPanelView). */
    java.util.List<?> getToolViews();

    /** The magic tools' icons shown for the mode. */
    java.util.List<ToolIcon> getMagicToolIcons(int mode);

    void showMagicPanel();
}
