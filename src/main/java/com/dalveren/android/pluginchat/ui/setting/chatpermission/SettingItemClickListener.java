package com.dalveren.android.pluginchat.ui.setting.chatpermission;

import android.view.View;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 15: the green screen panel's album entry leaves edit mode (picking a picture needs the media gallery). Cases whose owners are not built do nothing.
 */
public final class SettingItemClickListener implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public SettingItemClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 15) {
            ((SSZGreenScreenPanel) owner).exitEditMode();
        }
    }
}
