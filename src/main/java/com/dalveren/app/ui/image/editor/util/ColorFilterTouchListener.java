/*
 * Tints an ImageView while a finger is down and resets the tint on release or cancel, clicking the
 * touched view only when the release lands inside its bounds.
 */
package com.dalveren.app.ui.image.editor.util;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ColorFilterTouchListener implements View.OnTouchListener {

    public final ImageView targetView;

    public final int filterColor;

    public ColorFilterTouchListener(ImageView targetView, int filterColor) {
        this.targetView = targetView;
        this.filterColor = filterColor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                targetView.setColorFilter(filterColor);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                targetView.setColorFilter(0);
                // Bounds in the view's own coordinates, matching getX and getY, which are relative
                // to the view.
                RectF hitRect = new RectF(0, 0, view.getWidth(), view.getHeight());
                // Cancel never clicks; a release outside, for example at x = -5, only resets the
                // tint.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP
                        && hitRect.contains(motionEvent.getX(), motionEvent.getY())) {
                    view.performClick();
                }
                break;
            default:
                break;
        }
        // Returns true for every event so the view keeps receiving the gesture after ACTION_DOWN;
        // clicks come only from performClick above.
        return true;
    }
}
