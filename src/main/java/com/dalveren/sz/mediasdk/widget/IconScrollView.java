package com.dalveren.sz.mediasdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A vertical scroll view that can be locked (it then takes no drags; code may still scroll it)
 * and that tells a listener of each scroll.
 */
public class IconScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int scrollY, int oldScrollY);
    }

    private boolean locked;
    private OnScrollListener onScrollListener;

    public IconScrollView(Context context) {
        super(context);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(t, oldt);
        }
    }
}
