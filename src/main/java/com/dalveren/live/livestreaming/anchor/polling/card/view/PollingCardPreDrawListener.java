/*
 * Sets up the card's expansion once, on the first pre-draw after the options are laid out, when
 * their real size is known. It reads both views from the card's binding and shares the card's
 * animation helper, whose expandAnimatorSet holds the one running expansion, so a new one cancels
 * the old.
 */
package com.dalveren.live.livestreaming.anchor.polling.card.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalveren.live.livestreaming.feature.polling.util.PollingAnimationHelper;

/**
 * The card's expansion, set up on the frame the options are measured: they grow from the icon's size and fade in,
 * and the icon is hidden at the end.
 */
public final class PollingCardPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final LiveStreamingAnchorPollingCardView cardView;

    public PollingCardPreDrawListener(LiveStreamingAnchorPollingCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public boolean onPreDraw() {
        View expandedView = cardView.binding.expandedView;
        View collapsedView = cardView.binding.collapsedView;
        // Removed first, so the setup runs only once, even when the method returns early below.
        expandedView.getViewTreeObserver().removeOnPreDrawListener(this);
        LiveStreamingAnchorPollingCardView.setPivot(cardView, expandedView, expandedView.getHeight());
        PollingAnimationHelper helper = cardView.animationHelper;
        int expandedWidth = expandedView.getWidth();
        int expandedHeight = expandedView.getHeight();
        // With any size at zero the start scale can't be derived, as it would divide by zero; the
        // icon is just hidden and the frame drawn as is.
        if (expandedWidth == 0 || expandedHeight == 0 || collapsedView.getWidth() == 0
                || collapsedView.getHeight() == 0) {
            collapsedView.setVisibility(View.GONE);
            return true;
        }
        if (helper.expandAnimatorSet != null) {
            helper.expandAnimatorSet.cancel();
        }
        // The start scale is the icon's share of the options' size: a 60x60 icon over a 300x200
        // list gives 0.2 across and 0.3 down.
        float fromX = (float) collapsedView.getWidth() / expandedWidth;
        float fromY = (float) collapsedView.getHeight() / expandedHeight;
        ValueAnimator grow = helper.createScaleAnimator(expandedView, fromX, fromY, 1f, 1f);
        ValueAnimator fadeIn = helper.createAlphaAnimator(expandedView, 0f, 1f);
        // The icon is hidden only when the fade ends, so something stays visible the whole time.
        fadeIn.addUpdateListener(animation -> {
            if (animation.getAnimatedFraction() >= 1f) {
                collapsedView.setVisibility(View.GONE);
            }
        });
        helper.expandAnimatorSet = new AnimatorSet();
        helper.expandAnimatorSet.setDuration(250L);
        helper.expandAnimatorSet.playTogether(grow, fadeIn);
        helper.expandAnimatorSet.start();
        // False cancels this frame, so the options are not drawn once at full size before the
        // animation starts.
        return false;
    }
}
