package com.dalveren.sz.mediasdk.ui.view.duet;

import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IPanelHelper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase;

/**
 * The duet take's layout tool: its panel (the container) shown over the camera, or hidden; a tap
 * on it beside the layouts closes it and the tool panel hears it.
 */
public class DuetLayoutPanelHelper implements IPanelHelper, IToolComponent {
    public final FrameLayout panelView;
    public ToolViewBase.DismissListener panelListener;
    public ToolWrapper toolWrapper;

    public DuetLayoutPanelHelper(FrameLayout panelView) {
        this.panelView = panelView;
        panelView.setVisibility(View.GONE);
        panelView.setOnClickListener(v -> {
            setPanelVisible(false);
            if (panelListener != null) {
                panelListener.onDismiss();
            }
        });
    }

    @Override
    public void setPanelVisible(boolean visible) {
        panelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isPanelShowing() {
        return panelView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }
}
