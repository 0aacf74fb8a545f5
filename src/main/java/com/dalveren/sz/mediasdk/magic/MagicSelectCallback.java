/*
 * Receives the magic select panel's events for the magic edit activity. Only a selection does
 * anything: it writes one info log line with the magic's uuid and the activity's job id. Every
 * other event is left empty, so clears, resets and edits from the panel change nothing on the
 * activity through this callback.
 */
package com.dalveren.sz.mediasdk.magic;

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

/** What the magic page hears from its panel: the edit page's panel only picks and clears magics. */
final class MagicSelectCallback implements MagicEffectSelectView.MagicEffectSelectCallback {
    private final SSZMagicEffectEditActivity activity;

    MagicSelectCallback(SSZMagicEffectEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCenterToast() {
    }

    @Override
    public void onTogglePanel() {
    }

    @Override
    public void onMagicSelected(SSZMediaMagicEffectEntity mediaMagicEffectEntity, boolean doNeedBool) {
        // A null selection logs an empty id rather than failing.
        Logger2.info("MagicEffectEditActivity", "magic selected: " + (mediaMagicEffectEntity == null ? "" : mediaMagicEffectEntity.getUuid())
                + " job " + activity.jobId);
    }

    @Override
    public void onNoDefaultMagic() {
    }

    @Override
    public void onMagicReset() {
    }

    @Override
    public void onMagicUsed() {
    }

    @Override
    public void onMagicCleared() {
    }

    @Override
    public void onUnselect() {
    }

    @Override
    public void onClearMagic() {
    }

    @Override
    public void onMagicEdited(SSZMediaMagicEffectEntity magicEffectEntity) {
    }

    @Override
    public void onMagicPreset(SSZMediaMagicEffectEntity magicEffectEntity) {
    }
}
