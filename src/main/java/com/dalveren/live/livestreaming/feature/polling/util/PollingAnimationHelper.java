package com.dalveren.live.livestreaming.feature.polling.util;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The poll card's switch between its expanded view (the options) and its collapsed view (the icon): the animator
 * sets that run it and the animators it is made of.
 */
public class PollingAnimationHelper {
    public final View collapsedView;
    public final View expandedView;
    public AnimatorSet collapseAnimatorSet;
    public AnimatorSet expandAnimatorSet;

    public PollingAnimationHelper(View collapsedView, View expandedView) {
        this.collapsedView = collapsedView;
        this.expandedView = expandedView;
    }

    /** Scales the view from one size to the other as it runs. */
    public ValueAnimator createScaleAnimator(View view, float fromX, float fromY, float toX, float toY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            view.setScaleX(fromX + (toX - fromX) * fraction);
            view.setScaleY(fromY + (toY - fromY) * fraction);
        });
        return animator;
    }

    /** Fades the view from one alpha to the other as it runs. */
    public ValueAnimator createAlphaAnimator(View view, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(animation -> view.setAlpha((float) animation.getAnimatedValue()));
        return animator;
    }

    /** The collapse's end at once: the icon shows at full size, the options are hidden. */
    public void skipAnimation() {
        if (collapseAnimatorSet != null) {
            collapseAnimatorSet.cancel();
        }
        expandedView.setVisibility(View.GONE);
        collapsedView.setVisibility(View.VISIBLE);
        collapsedView.setScaleX(1f);
        collapsedView.setScaleY(1f);
        collapsedView.setAlpha(1f);
        expandedView.setScaleX(1f);
        expandedView.setScaleY(1f);
        expandedView.setAlpha(1f);
    }
}
