package com.dalveren.app.react.modules.ui.navigator;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Work on a view posted to its parent, told apart by a case number: 3 aligns the view to its parent's
 * end with the margin (a product card's one button).
 */
public final class ViewPostRunnable implements Runnable {
    private final View view;
    private final int margin;
    private final View parent;
    private final int caseId;

    public ViewPostRunnable(View view, int margin, View parent, int caseId) {
        this.view = view;
        this.margin = margin;
        this.parent = parent;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        if (caseId != 3) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams && parent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) params;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToStart = ConstraintLayout.LayoutParams.UNSET;
            lp.setMarginEnd(margin);
            view.setLayoutParams(lp);
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMarginEnd(margin);
            view.setLayoutParams(params);
        }
    }
}
