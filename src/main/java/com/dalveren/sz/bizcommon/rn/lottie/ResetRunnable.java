/*
 * Stops a Lottie view's animation and rewinds it to progress 0 when run. Unlike PlayRunnable, a
 * detached view is left untouched and nothing is deferred until attach.
 */
package com.dalveren.sz.bizcommon.rn.lottie;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;

public final class ResetRunnable implements Runnable {
    public final LottieAnimationView animationView;

    public ResetRunnable(LottieAnimationView lottieAnimationView) {
        this.animationView = lottieAnimationView;
    }

    @Override
    public void run() {
        // Only reset when the view is attached to a window
        if (ViewCompat.isAttachedToWindow(this.animationView)) {
            this.animationView.cancelAnimation();
            this.animationView.setProgress(0);
        }
    }
}
