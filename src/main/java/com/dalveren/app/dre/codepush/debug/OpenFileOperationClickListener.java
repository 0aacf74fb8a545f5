package com.dalveren.app.dre.codepush.debug;

import android.view.View;

import com.dalveren.sz.mediasdk.ui.view.tool.MediaToolIconPanel;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges
 * lambdas. Case 8: the tool column's arrow folds or unfolds the column. Cases whose owners are not
 * built do nothing.
 */
public final class OpenFileOperationClickListener implements View.OnClickListener {
    private final Object owner;
    private final int caseId;

    public OpenFileOperationClickListener(Object owner, int caseId) {
        this.owner = owner;
        this.caseId = caseId;
    }

    @Override
    public void onClick(View view) {
        switch (caseId) {
            case 8:
                MediaToolIconPanel.toggleFold((MediaToolIconPanel) owner);
                break;
            default:
                break;
        }
    }
}
