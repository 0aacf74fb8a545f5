package com.dalveren.sz.mediasdk.filter;

import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IPanelHelper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase;

/**
 * The take page's filter tool: its panel's container shown over the camera, or hidden; a tap on
 * the container beside the panel closes it and the tool panel hears it.
 */
public class FilterPanelHelper implements IPanelHelper, IToolComponent {
    public final FrameLayout container;
    public ToolViewBase.DismissListener panelListener;
    public ToolWrapper toolWrapper;

    public FilterPanelHelper(FrameLayout container) {
        this.container = container;
        container.setVisibility(View.GONE);
        container.setOnClickListener(v -> {
            setPanelVisible(false);
            if (panelListener != null) {
                panelListener.onDismiss();
            }
        });
    }

    @Override
    public void setPanelVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isPanelShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }
}
