package com.dalveren.sz.mediasdk.effects;

import com.dalveren.sz.mediasdk.effects.multiple.EffectListFragment;

/** A tab page's tapped effect goes to the select view's action listener, and is tracked as applied. */
final class EffectPagerCallback implements EffectListFragment.EffectCallback {
    private final SSZEffectSelectView.EffectPagerAdapter adapter;

    EffectPagerCallback(SSZEffectSelectView.EffectPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEffectClick(SSZTransitionEffectEntity effect, int position) {
        SSZEffectSelectView view = adapter.getSelectView();
        if (view.effectTrackListener != null) {
            view.effectTrackListener.onTrackApply(effect.getEffectId(), position, effect.getTabId());
        }
        if (view.effectActionListener != null) {
            view.effectActionListener.onEffectClick(effect, position);
        }
    }
}
