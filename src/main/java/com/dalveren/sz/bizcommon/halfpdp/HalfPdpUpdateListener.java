package com.dalveren.sz.bizcommon.halfpdp;

import android.animation.ValueAnimator;
import android.graphics.Color;

/**
 * Moves the sheet with the opening animation and darkens the mask behind it as it rises: from
 * clear when collapsed to {@link #MASK_ALPHA} black at the middle stage.
 */
public final class HalfPdpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    static final float MASK_ALPHA = 0.4f;

    private final HalfPdpActivity activity;

    public HalfPdpUpdateListener(HalfPdpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        activity.nativeContainer.setTranslationY(-value);
        float progress = (value - HalfPdpNativeContainer.collapsedOffset)
                / (HalfPdpNativeContainer.stageMiddleOffset - HalfPdpNativeContainer.collapsedOffset);
        String color = HalfPdpActivity.buildColorString(activity, progress * MASK_ALPHA, "000000");
        activity.activityContainer.setBackgroundColor(Color.parseColor(color));
        activity.nativeContainer.findChildViews(true);
    }
}
