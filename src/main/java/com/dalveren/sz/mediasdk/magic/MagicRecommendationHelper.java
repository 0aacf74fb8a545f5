package com.dalveren.sz.mediasdk.magic;

import android.view.View;

import com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.icon.SSZSubToolItemView;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent;

/**
 * The magic guide at the camera's left magic item: the page's callback hears when the item shows,
 * once, while no tool panel covers it.
 */
public final class MagicRecommendationHelper implements IToolComponent, SSZSubToolItemView.VisibilityChangeListener {

    /** Told that the magic item is on screen for its guide. */
    public interface Callback {
        void onMagicItemShown(SSZSubToolItemView item);
    }

    public final SSZSubToolItemView item;
    public final SSZMediaToolPanel panel;
    public final SSZMagicPanelHelper magicPanelHelper;
    public Callback callback;
    public ToolWrapper toolWrapper;
    public boolean shown;

    public MagicRecommendationHelper(SSZSubToolItemView item, SSZMediaToolPanel panel, SSZMagicPanelHelper magicPanelHelper) {
        this.item = item;
        this.panel = panel;
        this.magicPanelHelper = magicPanelHelper;
    }

    @Override
    public void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }

    @Override
    public void onVisibilityChanged(SSZSubToolItemView view, int visibility) {
        if (visibility == View.VISIBLE && !shown && callback != null && !panel.isAnyPanelShowing()) {
            shown = true;
            callback.onMagicItemShown(view);
        }
    }
}
