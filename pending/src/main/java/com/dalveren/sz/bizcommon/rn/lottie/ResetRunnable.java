package com.dalveren.sz.bizcommon.rn.lottie;

import androidx.core.view.d0;

import com.airbnb.lottie.LottieAnimationView;

public final class ResetRunnable implements Runnable {
    public final LottieAnimationView animationView;

    public ResetRunnable(LottieAnimationView lottieAnimationView) {
        this.animationView = lottieAnimationView;
    }

    @Override
    public void run() {
        // Only reset when the view is attached to a window
        if (d0.g.b(this.animationView)) {
            this.animationView.k();
            this.animationView.setProgress(0);
        }
    }
}
