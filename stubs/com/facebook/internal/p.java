package com.facebook.internal;

import android.view.View;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * Stand-in for an obfuscated class of the product's build (no published library holds this name).
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 12: the green screen panel's "clear" takes the background off. Cases whose owners are not built do nothing.
 */
public final class p implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public p(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 12) {
            ((SSZGreenScreenPanel) owner).clearBackground();
        }
    }
}
