package com.dalveren.leego.vaf.virtualview.view.scroller;

import android.view.View;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;

import org.json.JSONArray;

/**
 * Stand-in for the VirtualView framework's scrolling list view (see core/ViewBase): the type the
 * leego list decorations are made for. Its Android view is a ScrollerContainer, whose list shows
 * the scroller's items.
 */
public class Scroller extends ViewBase {
    private final ScrollerContainer mNative;

    public Scroller(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new ScrollerContainer(context.forViewConstruction());
        mNative.getScrollerImp().setVirtualView(this);
    }

    public ScrollerContainer getContainerNative() {
        return mNative;
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    /** Shows data's items (a JSONArray) in place of those shown. */
    public void setData(Object data) {
        mNative.getScrollerImp().setData(data);
    }

    /** Adds data's items after those shown. */
    public void appendData(JSONArray data) {
        mNative.getScrollerImp().appendData(data);
    }

    /** Removes the item at pos. */
    public void removeDataAtPos(int pos) {
        mNative.getScrollerImp().removeData(pos);
    }
}
