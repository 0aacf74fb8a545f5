/*
 * Hides the swipe guide view fully once its closing animator ends, so the collapsed guide no
 * longer takes part in layout.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The swipe guide is gone once it has closed. */
final class GuideHideEndListener extends AnimatorListenerAdapter {
    private final BottomSwipeGuideView view;

    GuideHideEndListener(BottomSwipeGuideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
