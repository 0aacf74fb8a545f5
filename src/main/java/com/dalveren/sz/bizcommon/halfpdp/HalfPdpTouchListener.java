/*
 * Sorts each touch into a drag or a tap. It keeps dragStartY, dragOffset and isDragging on the
 * activity, so they last across the calls of one gesture. A down resets that state. Moves are
 * passed to the container only once the finger has passed the slop, and an up or cancel ends the
 * gesture. Every path returns true, so this listener consumes each event it receives.
 */
package com.dalveren.sz.bizcommon.halfpdp;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalveren.sz.bizcommon.halfpdp.event.MaskPressEvent;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * Touches outside the page's own views: a drag past the touch slop moves the sheet (the container
 * snaps it when the finger lifts), a tap above the sheet tells the page that its mask was pressed.
 * Touches during the opening animation are swallowed.
 */
public final class HalfPdpTouchListener implements View.OnTouchListener {
    private final HalfPdpActivity activity;

    public HalfPdpTouchListener(HalfPdpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.isAnimating) {
            return true;
        }
        HalfPdpNativeContainer container = activity.nativeContainer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.dragStartY = event.getRawY();
                activity.dragOffset = 0f;
                activity.isDragging = false;
                // The container sees the down through interception; it sees later moves through
                // onTouchEvent, and only once a drag has begun.
                container.onInterceptTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the offset measured from the down even while the
                // sheet moves under the finger.
                activity.dragOffset = event.getRawY() - activity.dragStartY;
                // With a slop of 24 px, a 10 px move still counts as a tap, while a 30 px move
                // starts a drag. From then on every move is forwarded, even if the finger returns.
                if (!activity.isDragging
                        && Math.abs(activity.dragOffset) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    activity.isDragging = true;
                }
                if (activity.isDragging) {
                    container.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.isDragging) {
                    container.onTouchEvent(event);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getRawY() < container.getContainerTopMargin()) {
                    HalfPdpView target = container.eventTargetRef == null ? null : container.eventTargetRef.get();
                    EventDispatcher dispatcher = HalfPdpView.eventDispatcher;
                    if (target != null && dispatcher != null) {
                        dispatcher.dispatchEvent(new MaskPressEvent(target.getId()));
                    }
                }
                activity.isDragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
