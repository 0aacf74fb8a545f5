package com.dalveren.sz.mediasdk.ui.activity;

import android.app.Activity;

import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog;

/** Leaving the sticker-duration page mid-drag, confirmed: nothing is handed back and the page closes. */
final class ExitConfirmCallback implements ConfirmDialog.Listener {
    private final SSZMediaStickerDurationActivity activity;

    ExitConfirmCallback(SSZMediaStickerDurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYesClick() {
        activity.setResult(Activity.RESULT_CANCELED, null);
        activity.finish();
        activity.reportTrimStatus();
        activity.reportStickerDurations();
    }

    @Override
    public void onDismiss() {
    }
}
