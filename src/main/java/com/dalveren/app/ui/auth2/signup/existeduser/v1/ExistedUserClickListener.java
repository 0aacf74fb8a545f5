package com.dalveren.app.ui.auth2.signup.existeduser.v1;

import android.view.View;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 11: a tap on the green screen panel outside its content leaves edit mode. Cases whose owners are not built do nothing.
 */
public final class ExistedUserClickListener implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public ExistedUserClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 11) {
            ((SSZGreenScreenPanel) owner).exitEditMode();
        }
    }
}
