package com.dalveren.sz.mediasdk.effects;

import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog;

/** Leaving the effect page with changes: confirmed, the effects the media had are posted again and the page closes. */
final class ExitConfirmCallback implements ConfirmDialog.Listener {
    private final SSZTransitionEffectsActivity activity;

    ExitConfirmCallback(SSZTransitionEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EffectsChangedEvent(activity.mOriginalEffectList));
        activity.finish();
    }

    @Override
    public void onDismiss() {
    }
}
