package com.dalveren.app.ui.auth2.password;

import android.view.View;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 12: the green screen panel's "clear preview" turns the matting preview off. Cases whose owners are not built do nothing.
 */
public final class PasswordClickListener implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public PasswordClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 12) {
            ((SSZGreenScreenPanel) owner).setMattingPreviewEnabled(false);
        }
    }
}
