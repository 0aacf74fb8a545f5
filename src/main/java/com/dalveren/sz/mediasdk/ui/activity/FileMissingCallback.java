/*
 * Both buttons finish the activity, and a dismiss finishes it only when it is not finishing
 * already, so a dismiss that comes after finish was called does not call it again.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import android.app.Dialog;

import com.dalveren.sz.mediauicomponent.dialog.CommonDialog;

/** The video of the sticker-duration page is gone: whatever the answer, the page closes. */
final class FileMissingCallback implements CommonDialog.ActionCallback {
    private final SSZMediaStickerDurationActivity activity;

    FileMissingCallback(SSZMediaStickerDurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog) {
        activity.finish();
    }

    @Override
    public void onNegative(Dialog dialog) {
        activity.finish();
    }

    @Override
    public void onDismiss() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
