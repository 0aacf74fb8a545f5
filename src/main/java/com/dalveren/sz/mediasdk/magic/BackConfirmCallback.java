package com.dalveren.sz.mediasdk.magic;

import android.app.Activity;

import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog;

/** Leaving the magic page: discard drops the picked magic and closes the page. */
final class BackConfirmCallback implements ConfirmDialog.Listener {
    private final SSZMagicEffectEditActivity activity;

    BackConfirmCallback(SSZMagicEffectEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onDismiss() {
    }
}
