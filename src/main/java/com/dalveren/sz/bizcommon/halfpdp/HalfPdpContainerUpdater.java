package com.dalveren.sz.bizcommon.halfpdp;

import android.animation.ValueAnimator;

/**
 * Moves the sheet along a snap animation. A snap to a stage tells the page where the sheet is at
 * each frame; the collapse only moves it (the page has been told that it collapses).
 */
public final class HalfPdpContainerUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final HalfPdpNativeContainer container;
    private final boolean notifyChanged;

    public HalfPdpContainerUpdater(HalfPdpNativeContainer container, boolean notifyChanged, ValueAnimator animator,
            Runnable endActions, float diff, float start) {
        this.container = container;
        this.notifyChanged = notifyChanged;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        if (notifyChanged) {
            container.applyTranslation(true, value);
        } else {
            container.setTranslationY(-value);
        }
    }
}
