package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;

/**
 * Stand-in for an obfuscated merged task (no class of this name in the transport runtime), told
 * apart by a case number: 9 slides a green-screen panel's layout back in from its height over
 * 300 ms, the panel keeping the animator.
 */
public final class d implements Runnable {
    private final Object a;
    private final Object b;
    private final int c;

    public d(Object a, Object b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        if (c == 9) {
            SSZGreenScreenPanel panel = (SSZGreenScreenPanel) a;
            View view = (View) b;
            if (panel.getAnimator() != null) {
                panel.getAnimator().cancel();
            }
            view.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
            animator.setDuration(300L);
            animator.start();
            panel.setAnimator(animator);
        }
    }
}
