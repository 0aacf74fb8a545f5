package com.dalveren.sz.sargeras.camera.data;

import androidx.annotation.Keep;

/**
 * Receives the camera engine's report metrics from its native side.
 */
@Keep
public interface SSPCameraReportMetricListener {
    void onRecordMetric();
}
