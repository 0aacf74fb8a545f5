package com.dalveren.sz.mediasdk.greenscreen.view;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the green screen panel's background list: the panel hears it (its tips go), the view handles it. */
public final class ListTouchListener implements View.OnTouchListener {
    private final SSZGreenScreenPanel panel;

    public ListTouchListener(SSZGreenScreenPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        panel.onPanelTouch(event);
        return false;
    }
}
