/*
 * Grid adapter that makes each item container span the full width and, following the grid's
 * isHeightWrapContent flag, either wrap or fill in height.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;

public class GXGridAdapter extends GXRecyclerAdapter<GXGrid> {

    private static final String TAG = "VV-GXGridAdapter";

    public GXGridAdapter(GXGrid containerNode) {
        super(containerNode);
    }

    /**
     * Called from onCreateViewHolder, so the height choice is fixed when a holder is created.
     */
    @Override
    public void setLayoutParamsToItemContainer(GXItemContainer child) {
        // Grid FILL_PARENT
        child.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                containerNode.isHeightWrapContent() ? RecyclerView.LayoutParams.WRAP_CONTENT : RecyclerView.LayoutParams.MATCH_PARENT
        ));
        child.useNativeSize = true;
    }
}
