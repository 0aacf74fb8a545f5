package com.dalveren.live.livestreaming.common.view;

import android.animation.ValueAnimator;

import com.dalveren.live.livestreaming.common.view.sharp.ArrowDirection;

/**
 * The bubble's pulse: at each value (0 to 1) of its animation the bubble moves that part of {@code offset}
 * away from the view its arrow points at.
 */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RoundCommonBubbleView view;
    public final int offset;

    public PulseUpdateListener(RoundCommonBubbleView view, int offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float away = view.getSharpViewProxy().direction == ArrowDirection.TOP ? offset : -offset;
        view.setTranslationY(away * value);
    }
}
