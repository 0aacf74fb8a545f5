package com.dalveren.sz.sargeras.camera.data;

import androidx.annotation.Keep;

import com.dalveren.sz.sargeras.event.SSPESargerasMetricStats;

/**
 * Receives the camera engine's performance metrics from its native side.
 */
@Keep
public interface SSPCameraPerformanceMetricListener {
    void onPerformanceMetric(SSPESargerasMetricStats.Performance performance);
}
