/*
 * A chip-group native view that backs GXTagList and answers the container framework through
 * IContainer. GXTagList sets its virtual node, which onMeasure and the debug getters read. Most
 * IContainer callbacks are empty, and impression rebinding always returns false.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewDebug;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaUnit;
import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.chip.ChipGroup;

public class GXTagListImpl extends ChipGroup implements IContainer<DREViewBase> {

    /**
     * Assigned by GXTagList.setAdapterToNative; this class does not read it.
     */
    public GXTagListAdapter adapter;
    /**
     * Null until setVirtualView; without it, measuring falls back to the chip group's own
     * behaviour and the debug getters return null.
     */
    public DREViewBase mNode;

    public GXTagListImpl(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void attachViews() {

    }

    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionRebindable rebindable) {
        // Always false, so this view never claims an impression rebind.
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mNode == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (mNode.getDREComLayoutParams().yogaNode.getHeight().unit == YogaUnit.UNDEFINED) {
            super.onMeasure( isSingleLine() ? 0 : widthMeasureSpec, 0);
        } else {
            super.onMeasure(isSingleLine() ? 0 : widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Exported to view-hierarchy debug tools under the DRE category, delegating to the virtual
     * node.
     */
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

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        if (mNode == null) {
            return null;
        }
        return mNode.getLayoutInfo();
    }

    @Override
    public DREViewBase getVirtualView() {
        return mNode;
    }

    @Override
    public void setVirtualView(DREViewBase vv) {
        this.mNode = vv;
    }

    @Override
    public View getHolderView() {
        return this;
    }
}
