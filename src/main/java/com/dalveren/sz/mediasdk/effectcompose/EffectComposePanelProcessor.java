package com.dalveren.sz.mediasdk.effectcompose;

import android.animation.Animator;
import android.view.View;

/** The effect-compose panel's view and its running show animation. */
public class EffectComposePanelProcessor {
    public View panelView;
    public Animator animator;

    public EffectComposePanelProcessor(View panelView) {
        this.panelView = panelView;
    }
}
