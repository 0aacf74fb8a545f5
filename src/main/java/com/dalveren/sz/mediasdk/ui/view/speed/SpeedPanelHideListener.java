/*
 * Listens to the speed row's fade-out and hides the row only when the fade finishes on its own, so
 * a cancelled fade leaves the row as it is.
 */
package com.dalveren.sz.mediasdk.ui.view.speed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The speed row's fade-out: the row is gone once it has faded. */
public final class SpeedPanelHideListener extends AnimatorListenerAdapter {
    private final SpeedPanelHelper helper;
    /**
     * Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled fade
     * from setting the row to GONE.
     */
    private boolean cancelled;

    public SpeedPanelHideListener(SpeedPanelHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            helper.speedPanel.setVisibility(View.GONE);
        }
    }
}
