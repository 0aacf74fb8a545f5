/*
 * Extends ViewPager2 with a scroll lock, an external intercept hook, a way to cancel the gesture
 * in progress, and registration of touch-forbidden areas. While canScroll is false, touch dispatch
 * is refused and both scroll checks report false. cancelCurrentTouch only sets a flag. The next
 * onTouchEvent then sends ACTION_CANCEL to the pager and drops the rest of that gesture. Both
 * flags are cleared on the next ACTION_DOWN in onInterceptTouchEvent. updateRet records a widened
 * screen rectangle of a child when stopPropagation is "panX".
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.ForbidAreas;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.viewpager2.widget.ViewPager2;

public class SliderViewPagerV2 extends ViewPager2 {

    public OnInterceptTouchListener onInterceptTouchListener;

    public boolean allowInfiniteScroll;
    private boolean showBounce = false;

    public String stopPropagation = null;
    public boolean forbidClickable = false;

    public Context mContext;

    public boolean needCancelCurrTouch = false;
    public boolean currTouchCanceled = false;
    public boolean canScroll = true;

    public SliderViewPagerV2(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public SliderViewPagerV2(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return canScroll() && super.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return canScroll() && super.canScrollHorizontally(direction);
    }

    public boolean canScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean scroll) {
        this.canScroll = scroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When scrolling is locked, this view and its children receive no touch events at all.
        if (canScroll) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture starts with both cancel flags cleared, so a cancellation affects only
        // the gesture during which it was requested.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            needCancelCurrTouch = false;
            currTouchCanceled = false;
        }
        if (onInterceptTouchListener != null) {
            // The listener can take the gesture before the pager's own intercept logic runs.
            if (onInterceptTouchListener.onInterceptTouchEvent(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchListener listener) {
        this.onInterceptTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a cancel has been sent, the remaining events of the gesture are refused.
        if (currTouchCanceled) {
            return false;
        }
        MotionEvent newEvent = event;
        if (needCancelCurrTouch) {
            needCancelCurrTouch = false;
            currTouchCanceled = true;
            // A copy is changed instead of the caller's event, and it is recycled once the pager
            // has handled it.
            newEvent = MotionEvent.obtain(event);
            newEvent.setAction(MotionEvent.ACTION_CANCEL);
        }
        boolean handled = super.onTouchEvent(newEvent);
        if (newEvent != event) {
            newEvent.recycle();
        }
        return handled;
    }

    public void cancelCurrentTouch() {
        needCancelCurrTouch = true;
    }

    public interface OnInterceptTouchListener {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }

    public boolean hasStopPropagation() {
        // Only the exact value "panX" counts.
        return stopPropagation != null && stopPropagation.equals("panX");
    }

    public void updateRet(View child) {
        try {
            if (stopPropagation != null && "panX".equals(stopPropagation)) {
                Rect ret = new Rect();
                // Nothing is saved when the child has no visible part on screen.
                if (child.getGlobalVisibleRect(ret)) {
                    // The rectangle is widened by 25 pixels on each horizontal side. For example,
                    // a visible range of 100 to 300 is saved as 75 to 325.
                    ret.left = ret.left - (int) (25);
                    ret.right = ret.right + (int) (25);
                    ForbidAreas.INSTANCE.saveRect(ret);
                }
            }
        } catch (Throwable ignored) {
            // failures are swallowed silently
        }
    }
}
