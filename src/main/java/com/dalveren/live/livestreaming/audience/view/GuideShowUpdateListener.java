/*
 * Grows the swipe guide's height frame by frame while its opening animator runs, copying the
 * animated value into the view's layout params and setting them again, which asks for a new
 * layout.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/** The swipe guide's height follows its opening animation. */
final class GuideShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BottomSwipeGuideView view;

    GuideShowUpdateListener(BottomSwipeGuideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Needs Float values from the animator; the cast truncates, so 39.6 gives a height of
            // 39.
            params.height = (int) (float) (Float) animation.getAnimatedValue();
            view.setLayoutParams(params);
        }
    }
}
