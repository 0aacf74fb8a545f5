/*
 * Closes the trimmer on each of the dialog's three outcomes. Either button finishes it outright; a
 * dismiss finishes it only when it is not finishing already.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import android.app.Dialog;

import com.dalveren.sz.mediauicomponent.dialog.CommonDialog;

/** The video being trimmed is gone: whatever the answer, the trimmer closes. */
final class ResumeDialogCallback implements CommonDialog.ActionCallback {
    private final SSZMediaTrimmerActivity activity;

    ResumeDialogCallback(SSZMediaTrimmerActivity activity) {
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
        // A dismiss may come after a button has already finished the page, and this check skips a
        // second finish then.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
