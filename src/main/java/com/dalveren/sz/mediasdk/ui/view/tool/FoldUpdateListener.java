/*
 * Drives the fold of the icon column by resizing the panel's scroll view on each animation frame.
 */
package com.dalveren.sz.mediasdk.ui.view.tool;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Each step of the fold animation sets the scroll view's height.
 */
public final class FoldUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MediaToolIconPanel panel;

    public FoldUpdateListener(MediaToolIconPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams lp = panel.scrollView.getLayoutParams();
        // The value is cast to Integer, so the animator must animate ints; setLayoutParams is
        // needed for the new height to trigger a layout.
        lp.height = (Integer) animation.getAnimatedValue();
        panel.scrollView.setLayoutParams(lp);
    }
}
