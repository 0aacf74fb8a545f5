/*
 * RelativeLayout that holds sticker views and filters the touch events passed to them. After a
 * sticker reports that it consumed a touch, later MOVE events are swallowed, and forceIntercept
 * swallows every event. Any other event clears the flag before it is dispatched normally.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dalveren.sz.mediasdk.sticker.framwork.oldsticker.touch.StickerTouchInterceptor;
import com.dalveren.sz.mediasdk.sticker.framwork.oldsticker.touch.StickerTouchLayout;

/**
 * 贴纸容器：某个贴纸消费了touch后，拦截之后的 MOVE 事件
 */
public class SSZMediaStickerContainer extends RelativeLayout implements StickerTouchInterceptor, StickerTouchLayout {

    /**
     * 当有一个贴纸消费了touch，则将这个变量置为true，之后的 MOVE 事件不再分发
     */
    public boolean touchIntercepted = false;

    public boolean forceIntercept = false;

    public SSZMediaStickerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTouchConsumed() {
        touchIntercepted = true;
    }

    /** The sticker that took the gesture is gone: the rest of it goes to the others again. */
    @Override
    public void onChildGone() {
        touchIntercepted = false;
    }

    public void setForceIntercept(boolean forceIntercept) {
        this.forceIntercept = forceIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true marks the event as handled without passing it to any child. For example,
        // DOWN reaches a sticker, which calls onTouchConsumed, so the MOVEs that follow are
        // swallowed. UP clears the flag and is dispatched normally.
        if ((touchIntercepted && event.getAction() == MotionEvent.ACTION_MOVE) || forceIntercept) {
            return true;
        } else {
            touchIntercepted = false;
            return super.dispatchTouchEvent(event);
        }
    }
}
