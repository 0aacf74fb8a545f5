package com.dalveren.sz.mediasdk.ui.view.tool;

import com.dalveren.sz.mediasdk.ui.view.RecordProgressController;

/** The recorded length reached: Next is on once the take is at least the camera's minimum. */
public final class CameraProgressListener implements RecordProgressController.Listener {
    private final CameraBtnHelper helper;

    public CameraProgressListener(CameraBtnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onProgressChanged(int progress) {
        if (helper.nextBtn != null) {
            helper.nextBtn.setChecked(progress >= helper.progressController.minDuration);
        }
    }
}
