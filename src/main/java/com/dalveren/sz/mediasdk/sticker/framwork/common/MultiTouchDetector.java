package com.dalveren.sz.mediasdk.sticker.framwork.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * A two-finger gesture of a view: the first two pointers' span vector (from the first to the second)
 * and their middle point, in the view's own coordinates. A pinch begins when the second finger goes
 * down and the listener accepts it, and ends when a finger lifts. The scale factor is the span's length
 * over the span kept last: the span at the start, taken anew each time the listener's onScale answers
 * true.
 */
public class MultiTouchDetector {

    /** Told of a pinch; each callback's default accepts and handles nothing. */
    public static class SimpleListener {
        /** Returns whether the pinch is followed. */
        public boolean onScaleBegin(MultiTouchDetector detector) {
            return true;
        }

        /** Returns whether this step is used up, so that the next is measured from it. */
        public boolean onScale(View view, MultiTouchDetector detector) {
            return false;
        }

        public void onScaleEnd() {
        }
    }

    public final Vector2D currentSpanVector = new Vector2D();
    public float focusX;
    public float focusY;
    public boolean inProgress;

    private final SimpleListener listener;
    private float currentSpan;
    private float previousSpan;

    public MultiTouchDetector(SimpleListener listener) {
        this.listener = listener;
    }

    public float getScaleFactor() {
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    previousSpan = currentSpan;
                    inProgress = listener.onScaleBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    float span = currentSpan;
                    if (listener.onScale(view, this)) {
                        previousSpan = span;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onScaleEnd();
                }
                break;
            default:
                break;
        }
        return inProgress;
    }

    private void measure(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        currentSpanVector.set(x1 - x0, y1 - y0);
        currentSpan = currentSpanVector.length();
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
    }
}
