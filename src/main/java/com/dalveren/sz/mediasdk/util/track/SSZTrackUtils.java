package com.dalveren.sz.mediasdk.util.track;

import android.text.TextUtils;

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * Values the media pages' tracking events share.
 */
public final class SSZTrackUtils {
    private SSZTrackUtils() {
    }

    /** The route a page is tracked under: its sub page name, else the job. */
    public static String getRouteName(String jobId, String subPageName) {
        return TextUtils.isEmpty(subPageName) ? (jobId == null ? "" : jobId) : subPageName;
    }

    /** The job's business number that the events carry; 0 without a config. */
    public static int toTrackParam(SSZMediaGlobalConfig config) {
        return config == null || config.getGeneralConfig() == null ? 0
                : parseBusinessId(config.getGeneralConfig().getBusinessId());
    }

    public static String getMusicType(MusicInfo musicInfo) {
        return musicInfo.isLocalMusic ? "local" : "library";
    }

    public static String getMusicSource(boolean isLocalMusic) {
        return isLocalMusic ? "local" : "remote";
    }

    /** A business id that is missing or not a number counts as 0. */
    public static int parseBusinessId(String businessId) {
        try {
            return Integer.parseInt(businessId);
        } catch (Exception e) {
            return 0;
        }
    }
}
