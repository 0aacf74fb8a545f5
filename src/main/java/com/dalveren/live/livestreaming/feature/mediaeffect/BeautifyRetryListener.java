package com.dalveren.live.livestreaming.feature.mediaeffect;

import com.dalveren.live.livestreaming.common.view.dialog.CommonDialog;

/** The beauty tools' load-failure dialog: "refresh" loads the effect engine again, "close" leaves it. */
public final class BeautifyRetryListener implements CommonDialog.ClickListener {
    private final MediaEffectManager effectManager;

    public BeautifyRetryListener(MediaEffectManager effectManager) {
        this.effectManager = effectManager;
    }

    @Override
    public void onPositiveClick() {
        effectManager.reloadEffect();
    }

    @Override
    public void onNegativeClick() {
    }
}
