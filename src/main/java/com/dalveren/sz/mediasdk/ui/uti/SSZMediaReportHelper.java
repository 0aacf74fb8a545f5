package com.dalveren.sz.mediasdk.ui.uti;

import com.dalveren.videorecorder.report.SSZVideoRecorderReportMap;

/**
 * Holds the media SDK's report values (device, client, network, ...) that every metric report's
 * header carries.
 */
public final class SSZMediaReportHelper {
    private static final SSZMediaReportHelper INSTANCE = new SSZMediaReportHelper();

    private final SSZVideoRecorderReportMap videoReportMap = new SSZVideoRecorderReportMap();

    public static SSZMediaReportHelper getInstance() {
        return INSTANCE;
    }

    public SSZVideoRecorderReportMap getVideoReportMap() {
        return videoReportMap;
    }
}
