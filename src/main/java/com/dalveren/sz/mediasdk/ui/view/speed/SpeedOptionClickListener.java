/*
 * Works on state that SpeedPanel keeps in its own fields: the listener reads and writes
 * panel.selectedIndex and panel.animatorSet directly, and expects each child of the option
 * container to be a TextView in the same order as the options.
 */
package com.dalveren.sz.mediasdk.ui.view.speed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * A tap on the speed option at [index]: the option becomes the panel's selection and the indicator
 * slides under it; its label shows as selected.
 */
public final class SpeedOptionClickListener implements View.OnClickListener {
    private final SpeedPanel panel;
    private final int index;
    public final SpeedOption option;

    public SpeedOptionClickListener(SpeedPanel panel, int index, SpeedOption option) {
        this.panel = panel;
        this.index = index;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        // A tap on the option already selected does nothing, so the slide is not restarted and the
        // colours stay as they are.
        if (panel.selectedIndex == index) {
            return;
        }
        panel.selectedIndex = index;
        // The running slide is cancelled first so that two animators never move the indicator at
        // once; the new slide starts from wherever the old one stopped, read through
        // getTranslationX.
        if (panel.animatorSet != null) {
            panel.animatorSet.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(panel.indicatorView, "translationX",
                panel.indicatorView.getTranslationX(), panel.getIndicatorOffset(index)));
        set.setDuration(200);
        set.start();
        // Kept so that the next tap can cancel this slide.
        panel.animatorSet = set;
        // Child i takes the selected colour only when i equals index, and every other child is
        // reset.
        for (int i = 0; i < panel.optionContainer.getChildCount(); i++) {
            ((TextView) panel.optionContainer.getChildAt(i)).setTextColor(
                    i == index ? SpeedPanel.TEXT_COLOR_SELECTED : SpeedPanel.TEXT_COLOR_UNSELECTED);
        }
    }
}
