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

    /** The page a media SDK page is reached from when it names none: the SDK's own page. */
    public static String getPrePageTag() {
        return TrackUtils.getPageName();
    }

    /** The job's integration type as the events name it: 1 the camera alone, 2 the album alone, else both. */
    public static String getIntegrationTypeName(int integrationType) {
        return integrationType == 1 ? "camera" : integrationType == 2 ? "album" : "camera_album";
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

    /** The job's business and user as its tracking events carry them. */
    public static com.google.gson.JsonObject buildTrackInfo(SSZMediaGlobalConfig config) {
        com.google.gson.JsonObject info = new com.google.gson.JsonObject();
        info.addProperty("business_id", String.valueOf(toTrackParam(config)));
        if (config != null && config.getGeneralConfig() != null) {
            info.addProperty("user_id", config.getGeneralConfig().getUserID());
            info.addProperty("shop_id", config.getGeneralConfig().getShopID());
        }
        return info;
    }

    /** A business number as the events' text. */
    public static String convertBusinessId(int businessId) {
        return String.valueOf(businessId);
    }
}
