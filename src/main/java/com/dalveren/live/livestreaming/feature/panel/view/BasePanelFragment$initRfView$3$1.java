/*
 * Supplies a linear layout manager tied to a BasePanelFragment. It turns off vertical scrolling
 * for some panel types, and after each layout pass it hands each attached product row's label
 * track data to the fragment.
 */
package com.dalveren.live.livestreaming.feature.panel.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.assetpacks.x0;
import com.dalveren.live.livestreaming.common.expose.ExposeLinearLayoutManager;
import com.dalveren.live.livestreaming.feature.product.view.ProductItemView;
import com.dalveren.live.livestreaming.util.ListUtils;

public final class BasePanelFragment$initRfView$3$1 extends ExposeLinearLayoutManager {

    public final BasePanelFragment fragment;

    @Override 
    public final boolean canScrollVertically() {
        BasePanelFragment panelFragment = this.fragment;
        return ((panelFragment.panelType == 256 || panelFragment.panelType == 512 || panelFragment.panelType == 768 || panelFragment.panelType == 1024) &&
                ListUtils.getOrientation(panelFragment.getContext()) != 1) ? false : true;
    }

    @Override 
    public final void onLayoutCompleted(RecyclerView.State state) {
        x0.h(state, "state");
        super.onLayoutCompleted(state);
        int childCount = this.fragment.getBinding().recyclerView.getChildCount();
        // Index i is the child's position among the attached views, not its adapter position;
        // children that are not a ProductItemView report null for their slot.
        for (int i = 0; i < childCount; i++) {
            View childAt = this.fragment.getBinding().recyclerView.getChildAt(i);
            BasePanelFragment panelFragment = this.fragment;
            if (!(childAt instanceof ProductItemView)) {
                childAt = null;
            }
            ProductItemView productView = (ProductItemView) childAt;
            panelFragment.updateItemLabelTrackData(i, productView != null ? productView.getLabelTrackData() : null);
        }
    }

    public BasePanelFragment$initRfView$3$1(Context context, BasePanelFragment fragment) {
        super(context);
        this.fragment = fragment;
    }
}
