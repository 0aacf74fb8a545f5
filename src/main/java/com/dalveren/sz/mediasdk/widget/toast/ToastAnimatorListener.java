package com.dalveren.sz.mediasdk.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Hides the toast once its pulse has run to the end (a cancelled pulse leaves that to cancel()). */
public class ToastAnimatorListener extends AnimatorListenerAdapter {
    private final SSZMediaToastView toastView;
    private boolean cancelled;

    public ToastAnimatorListener(SSZMediaToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            toastView.hide();
        }
    }
}
