/*
 * Wraps RecyclerView so that a finger on the list suspends auto scrolling. Every touch event is
 * inspected before normal dispatch, and the public flag and release timestamp let other code
 * decide when to scroll again.
 */
package com.dalveren.sz.mediasdk.ui.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class UserInterferingAutoScrollRecyclerView extends RecyclerView {
    public UserInterferingAutoScrollRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean autoScrollEnabled = true;

    public long lastTouchTime;

    // Auto scrolling pauses while a finger is down and resumes on release or cancel.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            autoScrollEnabled = false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Wall-clock milliseconds of the latest release or cancel; zero until the first
            // gesture ends.
            lastTouchTime = System.currentTimeMillis();
            autoScrollEnabled = true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
