/*
 * Base host view for a slider node: a RelativeLayout that holds the GXSliderNew it renders and
 * applies that node's clipping and border around its own drawing. draw clips the canvas to the
 * node's border width and corner radii before the normal drawing pass, and onDraw then paints the
 * node's border over the background. Subclasses supply the view that actually holds the pages
 * through getActualContainerView, which impression rebinding works on. Drawing, measuring and the
 * debug getters fall back to plain RelativeLayout behaviour or null until setVirtualView or
 * setVirtualViewOnly has set the node.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.impression.dre.util.ImpressionRebindHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VirtualViewUtils;

public abstract class GXSliderBaseImplNew extends RelativeLayout implements IContainer<DREViewBase> {

    /**
     * Flag handed to VirtualViewUtils.clipCanvas on each draw.
     */
    public boolean shouldClipCanvas = true;
    public GXSliderNew mNode;

    public GXSliderBaseImplNew(Context context) {
        super(context);
    }

    public GXSliderBaseImplNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GXSliderBaseImplNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GXSliderBaseImplNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Clipping is skipped when the node has no layout params, since the border width comes from
     * them; the clip size is this view's measured size, not the node's computed size.
     */
    public void clipCanvas(View view, Canvas canvas, boolean shouldClipCanvas) {
        if (mNode == null || mNode.mLayoutParams == null) {
            return;
        } else {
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
                    shouldClipCanvas,
                    true
            );
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mNode != null) {
            // Clipping happens before super.draw so that it applies to everything drawn in that
            // pass.
            clipCanvas(this, canvas, shouldClipCanvas);
        }
        super.draw(canvas);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attachViews() {
    }

    @Override
    public View getHolderView() {
        return this;
    }

    public void setVirtualViewOnly(DREViewBase view) {
        // Throws ClassCastException if the node passed in is not a GXSliderNew.
        mNode = (GXSliderNew) view;
    }

    @Override
    public DREViewBase getVirtualView() {
        return mNode;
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
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border goes on top of what super.onDraw painted and is sized by the node's computed
        // size; a node whose shouldDraw returns false gets no border.
        if (mNode == null || !mNode.shouldDraw()) {
            return;
        }
        mNode.drawBorder(canvas, mNode.getComMeasuredWidth(), mNode.getComMeasuredHeight());
    }

    /**
     * Subclasses return the ViewGroup that holds the slider's pages; checkAndRebindImpression
     * works on it instead of on this wrapper.
     */
    public abstract ViewGroup getActualContainerView();

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a root node replaces RelativeLayout's measurement with the node's computed width
        // and height; other nodes keep the measured size.
        if (mNode != null && mNode.isRoot()) {
            setMeasuredDimension(mNode.getComMeasuredWidth(), mNode.getComMeasuredHeight());
        }
    }

    @Override
    public void setVirtualView(DREViewBase view) {
        setVirtualViewOnly(view);
        // Unlike setVirtualViewOnly, this also creates a ClickHelper for this view.
        new ClickHelper(this);
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable newReportable) {
        // Rebinds on the subclass's inner container rather than on this wrapper, and returns true
        // in every case.
        ImpressionRebindHelper.rebindImpression(getActualContainerView(), newReportable, false);
        return true;
    }
}
