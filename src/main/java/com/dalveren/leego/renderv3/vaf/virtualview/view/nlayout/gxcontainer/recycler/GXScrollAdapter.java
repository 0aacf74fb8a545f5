/*
 * Adapter for GXScroller that uses the scroller's gravity to position each item's content across
 * the scroll axis, but only while the dre_ui_regression_bugfix_toggle lifecycle toggle is on. It
 * handles two cases: a vertical list with RIGHT gravity and a horizontal list with CENTER or
 * BOTTOM gravity. In those cases setLayoutParamsToItemContainer makes the item container fill the
 * cross axis, and onBindViewHolder then puts the same gravity on the container's inner view. Both
 * methods must test the same conditions.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;

public class GXScrollAdapter extends GXRecyclerAdapter<GXScroller> {

    private final static String TAG = "VV-GXScrollAdapter";

    @Override
    public void onBindViewHolder(@NonNull GXViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The toggle is read on every bind; gravity is compared with ==, so combined flags such as
        // BOTTOM | RIGHT match neither case and nothing is changed.
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_ui_regression_bugfix_toggle")){
            // Assumes every item view is a GXItemContainer whose inner view carries
            // FrameLayout.LayoutParams; a missing inner view ends the bind with nothing changed.
            final GXItemContainer view = (GXItemContainer) holder.itemView;
            if (containerNode.direction == 1 && containerNode.gravity == Gravity.RIGHT) {
                if (view.getInnerView() == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getInnerView().getLayoutParams();
                layoutParams.gravity = containerNode.gravity;
                // Reassigning the mutated params requests a layout, so the new gravity takes
                // effect.
                view.getInnerView().setLayoutParams(layoutParams);
            } else if(containerNode.direction == 0 && (containerNode.gravity == Gravity.CENTER || containerNode.gravity == Gravity.BOTTOM)){
                if (view.getInnerView() == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getInnerView().getLayoutParams();
                layoutParams.gravity = containerNode.gravity;
                view.getInnerView().setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setLayoutParamsToItemContainer(GXItemContainer layoutView) {
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_ui_regression_bugfix_toggle")) {
            if (containerNode.direction == 1 && containerNode.gravity == Gravity.RIGHT) {
                // Full width with wrapped height gives the inner view room to sit at the right
                // edge; a horizontal list below gets full height for the same reason.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                layoutView.setLayoutParams(layoutParams);
                layoutView.useNativeSize = true;
            } else if(containerNode.direction == 0 && (containerNode.gravity == Gravity.CENTER || containerNode.gravity == Gravity.BOTTOM)){
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
                layoutView.setLayoutParams(layoutParams);
                layoutView.useNativeSize = true;
            }

        }
    }

    public GXScrollAdapter(GXScroller containerNode) {
        super(containerNode);
    }
}
