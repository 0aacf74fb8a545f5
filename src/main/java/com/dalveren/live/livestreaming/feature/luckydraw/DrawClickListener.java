package com.dalveren.live.livestreaming.feature.luckydraw;

import android.view.View;

/**
 * A click listener of the room's cards, told apart by a case number as the compiler merges click lambdas.
 * Case 1: a voucher button's use tap goes to the listener its owner set. Cases whose owners are not built do
 * nothing.
 */
public final class DrawClickListener implements View.OnClickListener {
    private final Object owner;
    private final Object listener;
    private final int type;

    public DrawClickListener(Object owner, Object listener, int type) {
        this.owner = owner;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            ((View.OnClickListener) listener).onClick(v);
        }
    }
}
