/*
 * Provides an abstract RelativeLayout that hosts a GXSliderNewV2 node and draws it according to
 * that node. draw clips the canvas to the node's border width and corner radii before anything is
 * painted. onDraw then paints the node's border, and onMeasure forces the node's computed size
 * when the node is the root. The node arrives through setVirtualView or setVirtualViewOnly, and
 * every node-dependent path does nothing while it is null. Subclasses supply the real inner
 * container through getActualContainerView, which is used for impression rebinding. Several node
 * fields are exposed as debug properties.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.impression.dre.util.ImpressionRebindHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VirtualViewUtils;

public abstract class GXSliderBaseImplNewV2 extends RelativeLayout implements IContainer<DREViewBase> {
    public GXSliderNewV2 mNode;
    public boolean shouldClipCanvas = true;

    public GXSliderBaseImplNewV2(Context context) {
        super(context);
    }

    public GXSliderBaseImplNewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GXSliderBaseImplNewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GXSliderBaseImplNewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Clips the canvas to the node's border width and corner radii.
     *
     * @param view   should clip
     * @param canvas canvas
     * @param shouldClip shouldClip
     */
    public void clipCanvas(View view, Canvas canvas, boolean shouldClip) {
        // Nothing is clipped until a node and its layout params are present. The main border width
        // is truncated to an int before it is passed on, and the final true is passed unchanged.
        if (mNode != null && mNode.mLayoutParams != null) {
            VirtualViewUtils.clipCanvas(
                    view,
                    canvas,
                    getMeasuredWidth(),
                    getMeasuredHeight(),
                    mNode.mLayoutParams.borderWidth.main().intValue(),
                    mNode.getBorderTopLeftRadius(),
                    mNode.getBorderTopRightRadius(),
                    mNode.getBorderBottomLeftRadius(),
                    mNode.getBorderBottomRightRadius(),
                    shouldClip,
                    true
            );
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mNode != null) {
            // The clip is applied before super.draw, so the background, children and border are
            // all limited to the rounded area.
            clipCanvas(this, canvas, this.shouldClipCanvas);
        }
        super.draw(canvas);
    }

    @Override
    public  void attachViews() {
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        if (mNode == null) {
            return null;
        }
        return mNode.getLayoutInfo();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodeId() {
        if (mNode == null) {
            return null;
        }
        return mNode.getTemplateNodeInfo().getNodeId();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        if (mNode == null) {
            return null;
        }
        return mNode.getNodePath();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNotFlattenedReason() {
        if (mNode == null) {
            return null;
        }
        return mNode.getNotFlattenedReason();
    }

    @Override
    public  void destroy() {

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNode != null && mNode.shouldDraw()) {
            // The border is drawn after super.onDraw, using the node's own measured size rather
            // than this view's size.
            mNode.drawBorder(canvas, mNode.getComMeasuredWidth(), mNode.getComMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the children get measured. Only a root node then replaces
        // this view's size with the node's computed width and height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mNode != null && mNode.isRoot()) {
            setMeasuredDimension(mNode.getComMeasuredWidth(), mNode.getComMeasuredHeight());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setVirtualView(DREViewBase node) {
        // This differs from setVirtualViewOnly only in that it also constructs a ClickHelper on
        // this view.
        setVirtualViewOnly(node);
        new ClickHelper(this);
    }

    public void setVirtualViewOnly(DREViewBase node) {
        // The cast means any node other than a GXSliderNewV2 throws ClassCastException here.
        mNode = (GXSliderNewV2) node;
    }

    @Nullable
    @Override
    public DREViewBase getVirtualView() {
        return mNode;
    }

    @Override
    public View getHolderView() {
        return this;
    }

    public abstract ViewGroup getActualContainerView();

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable node) {
        // Rebinding targets the subclass's inner container rather than this wrapper, and the
        // method reports true whatever the helper does.
        ImpressionRebindHelper.rebindImpression(getActualContainerView(), node, false);
        return true;
    }
}
