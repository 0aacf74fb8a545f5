package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

/**
 * The content of a scrolling layout node, inside its scroll views. It holds the node's child
 * views where Yoga put them, and is as large as they reach (at least the node's size), so the
 * scroll views can scroll over all of them.
 */
public class DREScrollContentContainer extends DRENativeLayoutImpl {

    public DREScrollContentContainer(Context context) {
        super(context);
        shouldClipCanvas = false;
    }

    @Override
    public void setVirtualView(DREViewBase view) {
        // The node's own native view handles its clicks; this one only places the children.
        setVirtualViewOnly(view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !(child instanceof IContainer)) {
                continue;
            }
            DREViewBase node =
                    ((IContainer<?>) child).getVirtualView();
            if (node == null) {
                continue;
            }
            width = Math.max(width, node.getDrawLeftToContainer(this) + node.getComMeasuredWidth());
            height = Math.max(height, node.getDrawTopToContainer(this) + node.getComMeasuredHeight());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The node's border is drawn by its own native view, not by its scrolled content.
    }
}
