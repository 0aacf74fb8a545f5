package com.dalveren.sz.sspcamera;

import androidx.annotation.Keep;

/**
 * Receives the camera engine's events: raw captured video data when the raw data callback is on,
 * metric reports, janks and errors.
 */
@Keep
public interface SSPCameraEventListener {
    void onCaptureOutput(byte[] data);

    /** A metric report (90003 preview, 90004 image, 90008 record): a serialized SSPCameraMetricStatsEvent message. */
    default void onMetric(int type, byte[] data) {
    }

    /** The preview janked (a jank performance event). */
    default void onJankOccur() {
    }

    default void onError(int errorCode, String errorMsg) {
    }
}
