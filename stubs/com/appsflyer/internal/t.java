package com.appsflyer.internal;

import android.view.View;
import android.view.ViewGroup;

import com.dalveren.sz.mediasdk.ui.view.tool.MediaToolIconPanel;

/**
 * Stand-in for com.appsflyer.internal.t, a name that no published library holds: one posted task
 * for several owners, told apart by a case number, as the compiler merges lambdas. Case 25: the
 * tool column's heights, measured once its icons are laid out: folded, up to the fifth icon (the
 * first stands outside the scroll view), and unfolded, all of them; the scroll view takes the
 * height of the column's fold state and the column shows. Cases whose owners are not built do
 * nothing.
 */
public final class t implements Runnable {
    private static final int FOLDED_INNER_ICONS = 4;
    private static final int STATE_EXPANDED = 2;

    private final Object owner;
    private final Object value;
    private final int caseId;

    public t(Object owner, Object value, int caseId) {
        this.owner = owner;
        this.value = value;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        if (caseId == 25) {
            MediaToolIconPanel panel = (MediaToolIconPanel) owner;
            int[] sizes = (int[]) value;
            ViewGroup icons = panel.innerLayout;
            int count = icons.getChildCount();
            if (count == 0) {
                return;
            }
            View lastFolded = icons.getChildAt(Math.min(count, FOLDED_INNER_ICONS) - 1);
            sizes[0] = lastFolded.getBottom();
            sizes[1] = icons.getHeight();
            if (panel.hasSize(sizes)) {
                ViewGroup.LayoutParams lp = panel.scrollView.getLayoutParams();
                lp.height = sizes[MediaToolIconPanel.foldStateOf(panel) == STATE_EXPANDED ? 1 : 0];
                panel.scrollView.setLayoutParams(lp);
            }
            panel.setVisibility(View.VISIBLE);
        }
    }
}
