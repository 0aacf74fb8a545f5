package com.dalveren.leego.vlayout.layout;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the vlayout float layout helper that the leego list engine embeds (a renderer, not
 * rebuilt here): the helper of a view floating over the list, which its touch listener lets the user
 * drag up and down inside its parent, no lower than the restricted space at the parent's bottom. y
 * is the distance from the view's bottom to the parent's bottom where the last drag left it, not
 * counting the shift that setTransitionY gives all floating views (negative: moved up, 0: none).
 */
public class FloatLayoutHelper {
    private static int transitionY;

    private int y;
    private int bottomRestricted;

    public static void setTransitionY(int value) {
        transitionY = value;
    }

    public int getY() {
        return y;
    }

    /** The height at the parent's bottom that the view may not be dragged into; 0 lifts it. */
    public void setBottomRestricted(int height) {
        bottomRestricted = height;
    }

    /** Drags the view with the finger; it takes the gesture once the finger has moved. */
    public class TouchListener implements View.OnTouchListener {
        private float downRawY;
        private float downViewY;
        private boolean dragging;

        public FloatLayoutHelper getFloatLayoutHelper() {
            return FloatLayoutHelper.this;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            View parent = (View) view.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawY = event.getRawY();
                    downViewY = view.getY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - downRawY;
                    dragging = dragging || Math.abs(dy) > 8 * view.getResources().getDisplayMetrics().density;
                    if (dragging && parent != null) {
                        float lowest = parent.getHeight() - bottomRestricted - view.getHeight();
                        view.setY(Math.max(0f, Math.min(lowest, downViewY + dy)));
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && parent != null) {
                        y = parent.getHeight() - (int) view.getY() - view.getHeight() + transitionY;
                    }
                    boolean wasDragging = dragging;
                    dragging = false;
                    return wasDragging;
                default:
                    return dragging;
            }
        }
    }
}
