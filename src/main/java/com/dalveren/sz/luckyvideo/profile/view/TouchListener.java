package com.dalveren.sz.luckyvideo.profile.view;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the caption shows its cursor again; the editor handles the touch itself. */
public final class TouchListener implements View.OnTouchListener {
    private final LimitInputEditText editText;

    public TouchListener(LimitInputEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        editText.setCursorVisible(true);
        return false;
    }
}
