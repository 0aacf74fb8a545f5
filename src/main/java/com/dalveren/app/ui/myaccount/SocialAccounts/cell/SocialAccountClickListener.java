package com.dalveren.app.ui.myaccount.SocialAccounts.cell;

import android.view.View;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 11: the green screen panel's confirm keeps the chosen background and closes the panel. Cases whose owners are not built do nothing.
 */
public final class SocialAccountClickListener implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public SocialAccountClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 11) {
            SSZGreenScreenPanel panel = (SSZGreenScreenPanel) owner;
            panel.saveSelectedBackground();
            panel.closePanel();
        }
    }
}
