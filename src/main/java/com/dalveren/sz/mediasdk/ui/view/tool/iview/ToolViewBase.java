package com.dalveren.sz.mediasdk.ui.view.tool.iview;

import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolEvent;

/**
 * A take-page tool with a panel of its own, shown over the camera and hidden again.
 */
public abstract class ToolViewBase {

    /** Told when the panel has gone. */
    public interface DismissListener {
        void onDismiss();
    }

    public ToolWrapper toolWrapper;
    public DismissListener dismissListener;

    public abstract boolean isPanelShown();

    public abstract void showPanel();

    public abstract void hidePanel();

    public abstract void onRecordFinished(ToolEvent event);

    public abstract void reset();

    public abstract void onPause();

    public abstract void setToolWrapper(ToolWrapper toolWrapper);

    /** The mode under which the tool's icon stands on the panel: the panel's current one. */
    public int getToolPosition(IMediaToolPanel tools) {
        return tools.getCurrentState();
    }
}
