package com.dalveren.sz.mediasdk.effects;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/**
 * The effect page's picks: a tapped effect starts at the player's position and lasts the effect's
 * time; a pick near the end of the kept span adds nothing. Any other action on the list pauses the video.
 */
final class EffectActionCallback implements SSZEffectSelectView.EffectActionListener {
    private final SSZTransitionEffectsActivity activity;

    EffectActionCallback(SSZTransitionEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectClick(SSZTransitionEffectEntity effect, int position) {
        if (effect == null || effect.getTransitionEffectModel() == null) {
            return;
        }
        long startTime = activity.mSSZVideoPlayer != null ? activity.mSSZVideoPlayer.getCurrentPosition() : activity.getTrimStartTime();
        if (startTime < activity.getTrimStartTime()) {
            startTime = activity.getTrimStartTime();
        }
        // An effect needs more than 10 ms of the kept span left.
        if (activity.isBeyondTrimRange(startTime + 10)) {
            Logger2.log("SSZTransitionEffectsActivity", "effect not added at " + startTime);
            return;
        }
        SSZTransitionEffectData data = new SSZTransitionEffectData(effect, startTime,
                startTime + effect.getTransitionEffectModel().getEffectTime());
        activity.mEffectList.add(data);
        activity.updateUndoVisibility();
        activity.updateMask();
    }

    @Override
    public void onEffectAction() {
        if (activity.mSSZVideoPlayer != null) {
            activity.mSSZVideoPlayer.pause();
        }
    }
}
