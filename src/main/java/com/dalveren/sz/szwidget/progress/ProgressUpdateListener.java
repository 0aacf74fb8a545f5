/*
 * Passes each frame's animated value to the bar's setCurrent, which stores it and redraws; the
 * cast needs a Float-valued animator such as one from ValueAnimator.ofFloat.
 */
package com.dalveren.sz.szwidget.progress;

import android.animation.ValueAnimator;

/** Moves the bar's fill to each value of its animation. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SZAnimatedProgressBar progressBar;

    public ProgressUpdateListener(SZAnimatedProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progressBar.setCurrent((Float) animation.getAnimatedValue());
    }
}
