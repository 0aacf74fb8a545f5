/*
 * Pager view whose edge scrolling depends on the data count and bounce setting, and which can
 * cancel a touch sequence on request. GXSliderNew writes stopPropagation and forbidClickable and
 * calls cancelCurrentTouch. A cancel request takes effect on the next onTouchEvent and stays in
 * force until the next ACTION_DOWN, and with stopPropagation "panX" updateRet records a widened
 * area.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;

public class SliderViewPager extends CustomizedViewPager {
    public Context mContext;
    private boolean showBounce = false;
    public String stopPropagation = null;
    public boolean forbidClickable = false;
    public boolean allowInfiniteScroll;
    /**
     * needCancelCurrTouch is a one-shot request; currTouchCanceled then swallows the rest of that
     * touch sequence.
     */
    public boolean needCancelCurrTouch = false;
    public boolean currTouchCanceled = false;

    public SliderViewPager(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public SliderViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this) {
            return super.canScroll(v, checkV, dx, x, y);
        } else {
            // direction is -dx, so a negative dx counts as moving forward.
            int direction = -dx;
            CustomizedPagerAdapter adapter = getAdapter();
            // Only a GXPagerAdapterNew without infinite scroll gets the edge check. Example: 5
            // items without bounce report true at item 4 going forward or item 0 going back; with
            // bounce the edges move in to items 3 and 1.
            if (adapter instanceof GXPagerAdapterNew && !allowInfiniteScroll) {
                int count = ((GXPagerAdapterNew) adapter).getDataCount();
                if (count != 0) {
                    int current = getCurrentItem() % count;
                    if (direction > 0) {
                        if (current == (count - (showBounce ? 1 : 0) - 1)) {
                            return true;
                        }
                    } else if (direction < 0) {
                        if (current == (0 + (showBounce ? 1 : 0))) {
                            return true;
                        }
                    }
                }
            }
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    public interface OnInterceptTouchListener {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }

    public OnInterceptTouchListener onInterceptTouchListener;

    public void setOnInterceptTouchEventListener(OnInterceptTouchListener listener) {
        this.onInterceptTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //接收新的事件都要清除原来的标记
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            needCancelCurrTouch = false;
            currTouchCanceled = false;
        }
        // The external listener is asked first and can force an intercept before the base logic
        // runs.
        if (onInterceptTouchListener != null && onInterceptTouchListener.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (currTouchCanceled) {
            return false;
        }
        if (needCancelCurrTouch) {
            needCancelCurrTouch = false;//只执行一次
            currTouchCanceled = true;//保持state到本次事件序列结束
            //改为ACTION_CANCEL
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            boolean handled = super.onTouchEvent(cancel);
            cancel.recycle();
            return handled;
        }
        return super.onTouchEvent(ev);
    }

    public void cancelCurrentTouch() {
        needCancelCurrTouch = true;
    }

    public void setSliderBounce(boolean bounce) {
        showBounce = bounce;
    }

    @Override
    public boolean showBounceEffect() {
        return showBounce;
    }

    /**
     * Only for "panX": the view's on-screen rect is widened by 25 px on each side and saved to
     * ForbidAreas. Nothing is saved when no part of the view is visible, and failures are only
     * printed.
     */
    public void updateRet(View view) {
        try {
            if (stopPropagation != null && "panX".equals(stopPropagation)) {
                Rect rect = new Rect();
                boolean ret = view.getGlobalVisibleRect(rect);
                if (ret) {
                    rect.left -= 25;
                    rect.right += 25;
                    ForbidAreas.INSTANCE.saveRect(rect);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCustomized() {
        // 总开关
        return DRERenderSDK.INSTANCE.isFeatureOn("dre_customized_viewpager");
    }

    @Override
    public boolean hasStopPropagation() {
        // True only for the exact value "panX".
        return stopPropagation != null && stopPropagation.equals("panX");
    }
}
