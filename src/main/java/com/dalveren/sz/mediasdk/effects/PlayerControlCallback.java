package com.dalveren.sz.mediasdk.effects;

import com.dalveren.sz.player.component.PlayerControlEvent;

/** The player's position moves the effect page's frame strip, unless the strip is being dragged. */
final class PlayerControlCallback implements PlayerControlEvent.PlayerControlEventListener {
    private final SSZTransitionEffectsActivity activity;

    PlayerControlCallback(SSZTransitionEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerTimeChange(PlayerControlEvent view, long time) {
        activity.mEffectFrameView.updateProgress(time);
    }

    @Override
    public boolean isFrameViewScrollable() {
        return activity.mLastSeekTime >= 0;
    }
}
