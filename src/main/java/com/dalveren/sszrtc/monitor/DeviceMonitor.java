package com.dalveren.sszrtc.monitor;

import android.content.Context;

/** Samples the device (memory) at the room's interval and reports at the report interval. */
public class DeviceMonitor {
    public volatile long sampleIntervalMs;
    private volatile long reportIntervalMillis;

    public DeviceMonitor(Context context) {
    }

    public void setReportIntervalMillis(long reportIntervalMillis) {
        this.reportIntervalMillis = reportIntervalMillis;
    }

    public long getReportIntervalMillis() {
        return reportIntervalMillis;
    }
}
