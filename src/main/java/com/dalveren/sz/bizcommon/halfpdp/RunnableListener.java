/*
 * Adapts a Runnable into an animator listener that runs it when the animation ends and when it is
 * cancelled; a null Runnable makes both callbacks do nothing.
 */
package com.dalveren.sz.bizcommon.halfpdp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunnableListener extends AnimatorListenerAdapter {
    public final Runnable runnable;

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (this.runnable != null) {
            this.runnable.run();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.runnable != null) {
            this.runnable.run();
        }
    }

    public RunnableListener(Runnable runnable) {
        this.runnable = runnable;
    }
}
