package com.dalveren.sz.mediasdk.effectcompose;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The effect-compose panel's show animation: the panel shows as it starts and lets the animation go at its end. */
public class PanelShowListener extends AnimatorListenerAdapter {
    private final EffectComposePanelProcessor processor;

    public PanelShowListener(EffectComposePanelProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        View panel = processor.panelView;
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (processor.animator == animation) {
            processor.animator = null;
        }
    }
}
