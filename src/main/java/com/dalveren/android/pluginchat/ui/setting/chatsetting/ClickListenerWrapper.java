package com.dalveren.android.pluginchat.ui.setting.chatsetting;

import android.view.View;

/**
 * A click listener that hands each tap on to the listener it wraps, told apart by a case number as the compiler
 * merges click lambdas. Case 7: a voucher button's claim tap goes to the listener its owner set. Cases whose owners
 * are not built do nothing.
 */
public final class ClickListenerWrapper implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public ClickListenerWrapper(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 7) {
            ((View.OnClickListener) owner).onClick(v);
        }
    }
}
