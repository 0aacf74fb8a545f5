/*
 * Abstract base for virtual view nodes, holding the render context, a view type string and a bit
 * field of interaction flags. clear and setFlag change the flags, and the final isTouchable,
 * isLongClickable and isClickable methods read single bits from them. Subclasses supply
 * visibility, touch and event handling, data binding, reset and layout parameters.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.view.MotionEvent;
import android.view.View;

import com.dalveren.leego.render.common.VNodeBase;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;

public abstract class ViewBase implements VNodeBase {

    /**
     * Computed from the runtime class of each instance, so every subclass reports its own simple
     * name.
     */
    public final String className = this.getClass().getSimpleName();
    public String actionTarget = "";
    public Object actionData = "";

    public int mFlag;

    public String mViewType;
    public VafContext mContext;
    public String mTestID;

    public int lastDataHash;

    public ViewBase(VafContext context) {
        mContext = context;
        mFlag = 0;
    }

    public void clear(int flag) {
        // Turns off only the bits in flag: with mFlag 0xE0, clear(0x20) leaves 0xC0.
        mFlag &= ~flag;
    }

    public void setFlag(int flag, int flagMask) {
        // Replaces only the bits inside flagMask and keeps the rest: with mFlag 0xA0,
        // setFlag(0x40, 0x60) gives 0x80 | 0x40 = 0xC0.
        mFlag = (mFlag & ~flagMask) | (flag & flagMask);
    }

    public Object getActionDataByType(int type) {
        // Returns null for every type unless a subclass overrides it; getActionPathByType behaves
        // the same way.
        return null;
    }

    public Object getActionPathByType(int type) {
        return null;
    }

    public void resetVafContext(VafContext context) {
        this.mContext = context;
    }

    public void setViewType(String type) {
        this.mViewType = type;
    }

    public abstract boolean isVisible();

    public abstract boolean onTouch(View view, MotionEvent event);

    public abstract boolean handleEvent(int id, int type, View view, MotionEvent event);

    public abstract boolean pan(int id, int type, int x, int y, View view);

    public abstract boolean click(int id, int type, boolean inside, View view);

    public abstract void setVData(Object obj);

    public abstract void onParseValueFinished();

    abstract public VafContext getContext();

    public String getVVClassName() {
        return className;
    }

    // 0x80: touchable flag
    public final boolean isTouchable() {
        return (mFlag & 0x80) != 0;
    }

    // 0x40: long-clickable flag
    public final boolean isLongClickable() {
        return (mFlag & 0x40) != 0;
    }

    // 0x20: clickable flag
    public final boolean isClickable() {
        return (mFlag & 0x20) != 0;
    }

    public abstract void reset(boolean soft);

    public void setExternalLayoutParams(int id, int val) {
    }

    abstract public FlexModel getDREComLayoutParams();

    abstract public DREViewBase getParent();

    /**
     * By default there is no backing native view, and destroy does nothing.
     */
    public View getNativeView() { return null; }

    public void destroy() { }

    public String getViewType() {
        return mViewType;
    }
}
