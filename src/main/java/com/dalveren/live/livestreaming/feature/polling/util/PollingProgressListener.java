package com.dalveren.live.livestreaming.feature.polling.util;

import android.animation.ValueAnimator;
import android.view.View;

/** The collapse's fade: once the options have faded out they are hidden and made opaque again. */
public class PollingProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private final PollingAnimationHelper helper;

    public PollingProgressListener(PollingAnimationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation.getAnimatedFraction() >= 1f) {
            helper.expandedView.setVisibility(View.GONE);
            helper.expandedView.setAlpha(1f);
            helper.expandedView.setScaleX(1f);
            helper.expandedView.setScaleY(1f);
        }
    }
}
