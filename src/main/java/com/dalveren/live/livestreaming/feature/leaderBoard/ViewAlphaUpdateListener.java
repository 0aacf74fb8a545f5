package com.dalveren.live.livestreaming.feature.leaderBoard;

import android.animation.ValueAnimator;
import android.view.View;

/** Animation steps applied to a view, told apart by a case number: 1 sets the view's alpha to the animated value. */
public final class ViewAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int caseId;

    public ViewAlphaUpdateListener(View view, int caseId) {
        this.view = view;
        this.caseId = caseId;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (caseId == 1) {
            view.setAlpha((Float) animation.getAnimatedValue());
        }
    }
}
