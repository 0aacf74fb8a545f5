/*
 * A touch listener that never consumes events: onTouch returns false, so the view's own touch
 * handling still runs.
 */
package com.dalveren.app.ui.common.buy;

import android.view.MotionEvent;
import android.view.View;

public final class PassThroughTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
