package com.facebook;

import android.view.View;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * Stand-in for an obfuscated class of the product's build (no published library holds this name).
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 15: a tap on the green screen panel's content stays in it (it does not reach the panel behind). Cases whose owners are not built do nothing.
 */
public final class e implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public e(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 15) {
            ((SSZGreenScreenPanel) owner).dismissTooltip();
        }
    }
}
