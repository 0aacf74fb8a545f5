package com.dalveren.sz.mediasdk.effects;

import android.os.Bundle;

import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewUtils;
import com.dalveren.sz.sszplayer.listeners.PlayerListener;

/** Once the effect page's player reports a state, its frame strip and effect list take touches. */
final class CoverArtTextEditView implements PlayerListener {
    private final SSZTransitionEffectsActivity activity;

    CoverArtTextEditView(SSZTransitionEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        ViewUtils.setEnabled(activity.mEffectFrameGestureView, true);
        ViewUtils.setEnabled(activity.mSSZEffectSelectView, true);
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
    }
}
