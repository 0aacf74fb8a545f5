package com.dalveren.app.ui.chat.cell;

import android.view.View;

import com.dalveren.sz.mediasdk.ui.view.pause.SSZPausePanelHelper;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges
 * lambdas. Case 6: a tap on the pause panel's container, outside the panel, hides the panel.
 * Cases whose owners are not built do nothing.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    private final Object owner;
    private final int caseId;

    public DispatchingClickListener(Object owner, int caseId) {
        this.owner = owner;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View view) {
        switch (caseId) {
            case 6:
                ((SSZPausePanelHelper) owner).hidePanel();
                break;
            default:
                break;
        }
    }
}
