package com.dalveren.sz.bizcommon.halfpdp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Marks the opening animation's run; once it ends the sheet rests at the middle stage, which the
 * page is told, and the page's views that follow the sheet are looked up.
 */
public final class HalfPdpAnimatorListener extends AnimatorListenerAdapter {
    private final HalfPdpActivity activity;

    public HalfPdpAnimatorListener(HalfPdpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.isAnimating = false;
        HalfPdpNativeContainer container = activity.nativeContainer;
        container.currentOffset = HalfPdpNativeContainer.stageMiddleOffset;
        container.findChildViews(false);
        container.applyTranslation(false, 0f);
    }
}
