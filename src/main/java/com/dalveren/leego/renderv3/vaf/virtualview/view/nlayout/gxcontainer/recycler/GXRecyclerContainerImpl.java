/*
 * Backs a virtual scroll node with a RecyclerView: setVirtualView stores the DREViewBase node in
 * mNode, and drawing, touch handling and the debug getters all read it from there. Drawing clips
 * the canvas using the node's border width and corner radii before the view paints, then onDraw
 * paints the node's border. Touch handling keeps a vertical GXScroller's gestures from being
 * intercepted by its parent, and switches the page's drawer touchability off while a move is in
 * progress. Until a node is set, mNode is null and these paths behave like a plain RecyclerView.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VirtualViewUtils;

public class GXRecyclerContainerImpl extends RecyclerView implements IContainer<DREViewBase> {

    public DREViewBase mNode;
    /**
     * Passed to clipCanvas as clipPadding on every draw; true by default.
     */
    public boolean shouldClipCanvas = true;

    public GXRecyclerContainerImpl(@NonNull Context context) {
        super(context);
    }

    /**
     * Clips using this view's measured size, the main border width as an int and the node's four
     * corner radii; with no layout params on the node no clip is applied. Requires mNode to be
     * set, which draw checks before calling.
     */
    public void clipCanvas(View view, Canvas canvas, boolean clipPadding) {
        if (mNode.mLayoutParams != null) {
            VirtualViewUtils.clipCanvas(view, canvas, getMeasuredWidth(), getMeasuredHeight(),
                    mNode.mLayoutParams.borderWidth.main().intValue(),
                    mNode.getBorderTopLeftRadius(),
                    mNode.getBorderTopRightRadius(),
                    mNode.getBorderBottomLeftRadius(),
                    mNode.getBorderBottomRightRadius(),
                    clipPadding, true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mNode != null) {
            // Applied before super.draw, so the clip it sets on the canvas covers the background,
            // onDraw and the children drawn afterwards.
            clipCanvas(this, canvas, shouldClipCanvas);
        }
        super.draw(canvas);
    }

    /**
     * Exported to view hierarchy debugging tools under the DRE category, like the getters below;
     * the node-based ones return null while no node is bound.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getHash() {
        return "" + hashCode();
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
        if (mNode != null && mNode.shouldDraw()) {
            // Painted in onDraw, so the border comes after the background but before the children,
            // which View.draw dispatches later and which can cover it.
            mNode.drawBorder(canvas, mNode.getComMeasuredWidth(), mNode.getComMeasuredHeight());
        }
    }

    public GXRecyclerContainerImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GXRecyclerContainerImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void attachViews() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public DREViewBase getVirtualView() {
        return mNode;
    }

    @NonNull
    @Override
    public View getHolderView() {
        return this;
    }

    @Override
    public void setVirtualView(@NonNull DREViewBase view) {
        this.mNode = view;
        new ClickHelper(this);
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable impressionRebindable) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Direction 1 is the vertical orientation given to the LinearLayoutManager, so for
        // vertical scrollers the parent is asked not to intercept the gesture and vertical drags
        // stay with this list; the request is repeated on every intercept check.
        if (getVirtualView() instanceof GXScroller && ((GXScroller) getVirtualView()).direction == 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        DREFlexBase node = getVirtualView();
        if (node != null) {
            // MOVE turns drawer touch off and UP or CANCEL turns it back on, so the drawer is
            // untouchable only while a drag is under way; DOWN and other actions leave it
            // unchanged.
            switch (e.getAction()){
                case MotionEvent.ACTION_UP:
                    node.getContext().pageContext.setDrawerTouchable(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    node.getContext().pageContext.setDrawerTouchable(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    node.getContext().pageContext.setDrawerTouchable(true);
                    break;
            }
        }
        return super.onTouchEvent(e);
    }
}
