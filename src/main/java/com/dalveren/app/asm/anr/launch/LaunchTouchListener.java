package com.dalveren.app.asm.anr.launch;

import android.view.MotionEvent;
import android.view.View;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * One touch listener for several owners, told apart by a case number, as the compiler merges touch lambdas.
 * Case 1: a touch on the green screen panel goes to the panel (its tips go), and the panel takes it.
 * Cases whose owners are not built take nothing.
 */
public final class LaunchTouchListener implements View.OnTouchListener {
    private final Object owner;
    private final int type;

    public LaunchTouchListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (type == 1) {
            ((SSZGreenScreenPanel) owner).onPanelTouch(event);
            return true;
        }
        return false;
    }
}
