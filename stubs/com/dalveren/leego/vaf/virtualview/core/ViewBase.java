package com.dalveren.leego.vaf.virtualview.core;

import android.view.View;

import com.dalveren.impression.ImpressionManager;
import com.dalveren.leego.vaf.framework.VafContext;

/**
 * Stand-in for the virtual view base of the VirtualView framework that leego embeds in its own
 * packages (served only as com.alibaba.android:virtualview under com.tmall.wireless.vaf, built on
 * the support library): the members the leego views call. A view is made by its IBuilder, takes its
 * attributes by key and is told when they are all set.
 */
public abstract class ViewBase {
    protected VafContext mContext;
    protected ViewCache mViewCache;
    private ViewBase mParent;
    protected int mLeft;
    protected int mTop;
    protected int mRight;
    protected int mBottom;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    /** The view's id in its template. */
    protected int mId;

    /** The view's name in its template. */
    protected String mName;

    /** This view when it has that name, else null; a layout also looks through its children. */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /** The view's visibility in its template: 0 invisible, 1 visible, 2 gone. */
    protected int mVisibility = 1;

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }

    /** The view's UBT click and impression data (JSON text), as its template binds them; null when none. */
    protected String mUbtClickData;
    protected String mUbtImpressionData;

    public String getUbtClickData() {
        return mUbtClickData;
    }

    public String getUbtImpressionData() {
        return mUbtImpressionData;
    }

    private final java.util.Map<String, Object> mTags = new java.util.HashMap<>();

    /** Keeps value on the view under key. */
    public void setTag(String key, Object value) {
        mTags.put(key, value);
    }

    /** The size its template gives it. */
    protected final Params mParams = new Params();

    public Params getComLayoutParams() {
        return mParams;
    }

    /** The height its host laid it out at. */
    public int getHeight() {
        return mBottom - mTop;
    }

    public static class Params {
        public int mLayoutWidth;
        public int mLayoutHeight;
    }

    /** The cache of the tree this view is in (with the component data it is bound to). */
    public ViewCache getViewCache() {
        return mViewCache;
    }

    /** The view's UBT operation data (JSON text); empty for a view that carries none. */
    public String getUbtOperationData() {
        return "";
    }

    /** The layout this view was added to; null at the top. */
    public ViewBase getParent() {
        return mParent;
    }

    public void setParent(ViewBase parent) {
        mParent = parent;
    }

    /** The Android view that shows this virtual view; null for one drawn on its host's canvas. */
    public View getNativeView() {
        return null;
    }

    /** The component data this view is bound to (its ubt data among it). */
    protected Object mData;

    public void setData(Object data) {
        mData = data;
    }

    /** The bounds its host laid it out at. */
    public void setLTRB(int l, int t, int r, int b) {
        mLeft = l;
        mTop = t;
        mRight = r;
        mBottom = b;
    }

    /** Binds the view's impression again to the manager; the stand-in's views carry none. */
    public void checkAndRebindImpression(ImpressionManager impressionManager) {
    }

    /** Takes one attribute; false when the key is not this view's. */
    public boolean setAttribute(int key, String stringValue) {
        return false;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    /** Called once every attribute of a bind has been set. */
    public void onParseValueFinished() {
    }

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }
}
