package com.dalveren.sz.mediasdk.beauty;

import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.sz.mediaeffect.beauty.SSZBeautyPanelProcessor;
import com.dalveren.sz.mediaeffect.beauty.SSZMmcBeautyView;
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy;
import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IPanelHelper;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase;

import java.util.Map;

/**
 * The take page's beauty tool: its panel (made by the tool panel for the effect engine) shown in
 * its container over the camera, or hidden.
 */
public class BeautyPanelHelper implements IPanelHelper, IToolComponent {
    public final FrameLayout container;
    public EffectStrategy strategy;
    public SSZBeautyPanelProcessor beautyProcessor;
    public SSZMediaCameraConfig cameraConfig;
    public ToolViewBase.DismissListener panelListener;
    public ToolWrapper toolWrapper;

    public BeautyPanelHelper(FrameLayout container) {
        this.container = container;
        container.setVisibility(View.GONE);
    }

    @Override
    public void setPanelVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && beautyProcessor != null) {
            beautyProcessor.panelView.show();
        }
    }

    @Override
    public boolean isPanelShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /** Sets the beauty items' values (by item id), at once when the items are listed. */
    public void setBeautyVal(Map<Integer, Integer> valueMap) {
        if (beautyProcessor == null) {
            return;
        }
        SSZMmcBeautyView view = (SSZMmcBeautyView) beautyProcessor.beautyView;
        view.cachedBeautyVal = valueMap;
        view.restoreBeautyValues(true);
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }
}
