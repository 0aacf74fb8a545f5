package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The slider's pager: a ViewPager that also tells which page object stands at a position. A customized
 * pager that stops propagation keeps its drags from the views above it; the edge glow shows only with
 * the bounce effect.
 */
public class CustomizedViewPager extends ViewPager {

    public CustomizedViewPager(Context context) {
        super(context);
    }

    public CustomizedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean showBounceEffect() {
        return false;
    }

    public boolean isCustomized() {
        return false;
    }

    public boolean hasStopPropagation() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOverScrollMode(showBounceEffect() ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCustomized() && hasStopPropagation() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public CustomizedPagerAdapter getAdapter() {
        return (CustomizedPagerAdapter) super.getAdapter();
    }

    /** A page the pager holds: the adapter's object for it and its position. */
    public static class ItemInfo {
        public Object object;
        public int position;
    }

    /** The page held for position, or null when the pager holds none for it. */
    public ItemInfo infoForPosition(int position) {
        try {
            Method method = ViewPager.class.getDeclaredMethod("infoForPosition", int.class);
            method.setAccessible(true);
            Object info = method.invoke(this, position);
            if (info == null) {
                return null;
            }
            ItemInfo result = new ItemInfo();
            Field object = info.getClass().getDeclaredField("object");
            object.setAccessible(true);
            result.object = object.get(info);
            Field pos = info.getClass().getDeclaredField("position");
            pos.setAccessible(true);
            result.position = pos.getInt(info);
            return result;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
