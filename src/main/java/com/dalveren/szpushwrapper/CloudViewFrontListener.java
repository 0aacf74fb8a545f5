/*
 * Adapts an SSZCloudVideoView to the tracking reporter's ICameraFrontListener by answering both
 * camera questions from the view. Each answer is false when the view is null.
 */
package com.dalveren.szpushwrapper;

import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamGeneralEventCreator.ICameraFrontListener;
import com.dalveren.sz.yasea.capture.SSZCloudVideoView;

public final class CloudViewFrontListener implements ICameraFrontListener {
    private final SSZCloudVideoView cloudVideoView;

    public CloudViewFrontListener(SSZCloudVideoView cloudVideoView) {
        this.cloudVideoView = cloudVideoView;
    }

    @Override
    public boolean isMediaCamera() {
        // The constructor accepts a null view, so each query checks for it before calling the
        // view.
        if (cloudVideoView != null) {
            return cloudVideoView.isMediaCamera();
        }
        return false;
    }

    @Override
    public boolean isFrontCamera() {
        if (cloudVideoView != null) {
            return cloudVideoView.isFrontCamera();
        }
        return false;
    }
}
