/*
 * Lays out native children from sizes and offsets already computed on their nodes rather than
 * measuring them itself. onMeasure first fixes each node child to its node's size, then sizes this
 * view from its own node, then stretches the other children to that size. onLayout places each
 * node child at its node's offset within this container. draw clips to the node's rounded border
 * before anything is drawn; onDraw adds the border. Impression rebinding walks the children's
 * containers recursively.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaOverflow;
import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VirtualViewUtils;

/**
 * Native view of a layout node. Its children are the native views of the node's descendants that
 * are not flattened; each is placed where Yoga put its node, relative to this view. A child that
 * is no node's view (a scroll view) fills this view.
 */
public class DRENativeLayoutImpl extends ViewGroup implements IContainer<DREViewBase> {

    /**
     * Supplies this view's size, border and radii; when null, the view uses the measure specs and
     * is neither clipped nor bordered.
     */
    public DREViewBase mView;

    /**
     * Whether drawing is clipped to the node's rounded border.
     */
    public boolean shouldClipCanvas = true;

    public DRENativeLayoutImpl(Context context) {
        super(context);
    }

    /**
     * Overflow handling is left to subclasses that scroll or clip.
     */
    public void setOverflow(YogaOverflow overflow) {
    }

    /**
     * Returns null for views that are not IContainer, which marks them as fill-the-parent
     * children.
     */
    private static DREViewBase nodeOf(View child) {
        if (child instanceof IContainer) {
            return ((IContainer<?>) child).getVirtualView();
        }
        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are neither measured nor laid out.
            if (child.getVisibility() == GONE) {
                continue;
            }
            DREViewBase node = nodeOf(child);
            if (node != null) {
                // EXACTLY specs force the node's size: a node measured 120x40 gets a 120x40 child
                // whatever this view's specs are.
                child.measure(MeasureSpec.makeMeasureSpec(node.getComMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(node.getComMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
        int width;
        int height;
        // With a node, the parent's specs are ignored and the node's measured size is used.
        if (mView != null) {
            width = mView.getComMeasuredWidth();
            height = mView.getComMeasuredHeight();
        } else {
            width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        // This second pass comes after setMeasuredDimension because the non-node children take
        // this view's final size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && nodeOf(child) == null) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            DREViewBase node = nodeOf(child);
            if (node == null) {
                // Fills this view from its top-left corner.
                child.layout(0, 0, r - l, b - t);
                continue;
            }
            int left = node.getDrawLeftToContainer(this);
            int top = node.getDrawTopToContainer(this);
            // For example, an offset of (16, 8) with a 120x40 node gives layout(16, 8, 136, 48).
            child.layout(left, top, left + node.getComMeasuredWidth(), top + node.getComMeasuredHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The border width comes from the layout params, so clipping needs both the node and its
        // params.
        if (mView != null && mView.mLayoutParams != null) {
            CornerValue<Float> radius = mView.style.borderRadius;
            // Passes the radii as top-left, top-right, bottom-left, bottom-right; a missing radius
            // counts as 0.
            VirtualViewUtils.clipCanvas(this, canvas, getMeasuredWidth(), getMeasuredHeight(),
                    mView.mLayoutParams.borderWidth.main().intValue(),
                    corner(radius == null ? null : radius.getTopLeft()),
                    corner(radius == null ? null : radius.getTopRight()),
                    corner(radius == null ? null : radius.getBottomLeft()),
                    corner(radius == null ? null : radius.getBottomRight()),
                    shouldClipCanvas, true);
        }
        // The clip comes first, so the background, content and children are all drawn inside it.
        super.draw(canvas);
    }

    /**
     * A null corner becomes 0, a square corner.
     */
    private static float corner(Float value) {
        return value == null ? 0f : value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is the view's own; the border is drawn over it.
        if (mView != null && mView.shouldDraw()) {
            // Sizes the border by the node's measured size rather than the view's.
            mView.drawBorder(canvas, mView.getComMeasuredWidth(), mView.getComMeasuredHeight());
        }
    }

    @Override
    public void setVirtualView(DREViewBase view) {
        setVirtualViewOnly(view);
        // The ClickHelper is built over this view and not kept; setVirtualViewOnly sets the node
        // without building one.
        new ClickHelper(this);
    }

    public void setVirtualViewOnly(DREViewBase view) {
        mView = view;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mView;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void attachViews() {
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable impression) {
        // The node rebinds itself, then each child view its own subtree.
        if (mView != null) {
            mView.checkAndRebindImpression(impression);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are not IContainer are skipped.
            if (child instanceof IContainer) {
                ((IContainer<?>) child).checkAndRebindImpression(impression);
            }
        }
        // Returns true whether or not a node is set.
        return true;
    }

    /**
     * Called when the node is reset for reuse: scrolled content goes back to its start.
     */
    public void onReset() {
        scrollTo(0, 0);
    }

    @Override
    public void destroy() {
    }

    /**
     * Exposes the node path to view debugging under the "DRE" category; it is null without a node.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        return mView == null ? null : mView.getNodePath();
    }
}
