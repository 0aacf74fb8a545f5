package com.dalveren.sz.mediasdk.ui.view.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the column has folded or unfolded, the arrow takes the padding of the new state and the
 * icons now in view are counted.
 */
public final class FoldAnimatorListener extends AnimatorListenerAdapter {
    private final MediaToolIconPanel panel;

    public FoldAnimatorListener(MediaToolIconPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MediaToolIconPanel.applyArrowPadding(panel, panel.arrowView);
        MediaToolIconPanel.checkImpressions(panel);
    }
}
