package com.dalveren.leego.vaf.virtualview.layout;

import android.view.View;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the flex layout of the VirtualView framework that leego embeds (see core/ViewBase):
 * a virtual view holding child views; a child whose content changed has the host lay it out again.
 */
public abstract class FlexLayoutInside extends ViewBase {
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public FlexLayoutInside(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public void addView(ViewBase child) {
        mSubViews.add(child);
        child.setParent(this);
    }

    @Override
    public ViewBase findViewBaseByName(String name) {
        ViewBase found = super.findViewBaseByName(name);
        for (int i = 0; found == null && i < mSubViews.size(); i++) {
            found = mSubViews.get(i).findViewBaseByName(name);
        }
        return found;
    }

    /** A child changed its content: its native view is measured and laid out again. */
    public void invalidate(ViewBase child) {
        View nativeView = child.getNativeView();
        if (nativeView != null) {
            nativeView.requestLayout();
        }
    }
}
