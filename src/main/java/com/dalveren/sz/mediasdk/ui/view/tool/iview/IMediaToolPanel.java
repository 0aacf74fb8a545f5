package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import com.dalveren.sz.mediasdk.ui.view.tool.icon.SSZSubToolItemView;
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

    // A panel without the tools below (or without left items) has nothing to show for them.

    /** The items at the camera's left, or null. */
    default SSZSubToolItemView[] getLeftItemViews() {
        return null;
    }

    /** Hands the message to every part of the panel. */
    default void notifyEvent(Object msg) {
    }

    default void postMsg(Object params) {
    }

    default void showBeautyPanel() {
    }

    default void showFilterPanel() {
    }

    default void showPausePanel() {
    }

    default void showDuetLayoutPanel() {
    }

    default boolean isAnyPanelShowing() {
        return false;
    }

    /** Whether the panel (1001 magic ... 1006 filter) shows. */
    default boolean isPanelShowing(int panel) {
        return false;
    }

    default void setSpeedPanelVisible(boolean show) {
    }

    default void openChooseProductPage() {
    }
}
