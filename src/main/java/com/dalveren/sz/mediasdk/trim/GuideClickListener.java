/*
 * Handles the confirm button of the guide dialog. It dismisses the dialog if one was created, then
 * starts the trim view's player if there is one. Each step is checked for null on its own, so a
 * missing dialog does not stop playback.
 */
package com.dalveren.sz.mediasdk.trim;

import com.dalveren.sz.mediauicomponent.dialog.SSZMediaGuideDialog;

/** The stitch guide's confirm closes it and plays the video. */
final class GuideClickListener implements SSZMediaGuideDialog.ClickListener {
    private final SSZMediaTrimView trimView;
    private final SSZMediaGuideDialog guideDialog;

    GuideClickListener(SSZMediaTrimView trimView, SSZMediaGuideDialog guideDialog) {
        this.trimView = trimView;
        this.guideDialog = guideDialog;
    }

    @Override
    public void onConfirm() {
        if (guideDialog.dialog != null) {
            guideDialog.dialog.dismiss();
        }
        if (trimView.player != null) {
            trimView.player.start();
        }
    }
}
