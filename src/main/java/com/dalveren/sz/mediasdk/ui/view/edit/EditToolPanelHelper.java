package com.dalveren.sz.mediasdk.ui.view.edit;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The edit layer's tool panel, at the bottom of the layer: shown while a tool is open, dismissed
 * by back.
 */
public class EditToolPanelHelper {
    public final FrameLayout panelView;

    public EditToolPanelHelper(FrameLayout layer) {
        panelView = new FrameLayout(layer.getContext());
        panelView.setVisibility(View.GONE);
        layer.addView(panelView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismiss() {
        panelView.setVisibility(View.GONE);
    }
}
