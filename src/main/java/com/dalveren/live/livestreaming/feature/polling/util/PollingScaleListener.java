/*
 * Makes the helper's collapsed view visible on the first update of the animator it listens to, so
 * the icon shows while it grows.
 */
package com.dalveren.live.livestreaming.feature.polling.util;

import android.animation.ValueAnimator;
import android.view.View;

/** The collapse's growth: the icon shows from the growth's first frame. */
public class PollingScaleListener implements ValueAnimator.AnimatorUpdateListener {
    private final PollingAnimationHelper helper;

    public PollingScaleListener(PollingAnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The check stops later frames from setting the visibility again.
        if (helper.collapsedView.getVisibility() != View.VISIBLE) {
            helper.collapsedView.setVisibility(View.VISIBLE);
        }
    }
}
