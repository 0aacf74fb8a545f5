package com.alibaba.fastjson.serializer;

import android.graphics.Color;

/**
 * Stand-in for an obfuscated helper class that no published library holds, written from its callers
 * in the media SDK's edit pages: w(color) writes a colour as "#AARRGGBB", D(text, fallback) reads one
 * back (the fallback when it can't be read), C(text) reads one that must be readable, A(a, b, c) is true when any of the three is;
 * I(...) sends the live room's enter event; M(...) sends a trimmer's cancel with its media, music and
 * video trims; H(type)/I(type) tell a photo-only and a video-only media type; g(millis, minMillis) gives the
 * pause timeline's seconds, to a tenth, never shown below the minimum once the time reaches it;
 * H(context, params) reports the room's pass-through params; F, D, E and G report the swipe
 * container's login prompt (confirmed, dismissed, its tap) and its guide dismissed; c reports the room's left swipe.
 */
public class h0 {
    public static void M(com.dalveren.sz.mediasdk.external.ExternalAnalytics analytics, String jobId,
                         com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity entity, String event,
                         int index, com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams audioParams,
                         com.dalveren.sz.mediasdk.trim.data.TrimVideoParams videoParams, boolean musicTrimmed) {
        com.google.gson.JsonObject params = new com.google.gson.JsonObject();
        analytics.addCommonParams(params, jobId);
        params.addProperty("index_number", index);
        params.addProperty("media_path", entity == null ? null : entity.getPath());
        params.addProperty("music_trimmed", musicTrimmed);
        if (audioParams != null) {
            params.addProperty("music_start", audioParams.getSelectionStart());
        }
        if (videoParams != null) {
            params.addProperty("video_start", videoParams.getChooseLeftTime());
            params.addProperty("video_end", videoParams.getChooseRightTime());
        }
        analytics.reportEvent(jobId, event, params);
    }

    public static String w(int color) {
        return String.format("#%08X", color);
    }

    public static int D(String color, int fallback) {
        if (color == null || color.isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static int C(String color) {
        return Color.parseColor(color);
    }

    public static boolean A(boolean a, boolean b, boolean c) {
        return a || b || c;
    }

    /** A media type that takes photos only (the album's type 1). */
    public static boolean H(int mediaType) {
        return mediaType == 1;
    }

    /** A media type that takes videos only (the album's type 2). */
    public static boolean I(int mediaType) {
        return mediaType == 2;
    }

    /**
     * The live room's enter event: the page was shown for a session of a streamer, from a source,
     * with its swipe location and pass-through params.
     */
    public static void I(android.content.Context context, long uid, int swipeLocation, long sessionId, String source,
                         String lsPassThroughParams) {
        com.google.gson.JsonObject data = new com.google.gson.JsonObject();
        data.addProperty("ctx_streaming_id", sessionId);
        data.addProperty("streamer_id", uid);
        data.addProperty("swipe_location", swipeLocation);
        data.addProperty("ctx_from_source", source);
        data.addProperty("ls_pass_through_params", lsPassThroughParams);
        com.dalveren.live.livestreaming.feature.tracking.TrackingReporter.trackEvent(context, "action_ls_enter",
            "streaming_room", "", "", data);
    }

    public static double g(long millis, long minMillis) {
        double seconds = Math.round(millis / 100.0) / 10.0;
        if (millis >= minMillis && seconds * 1000 < minMillis) {
            seconds = Math.ceil(minMillis / 100.0) / 10.0;
        }
        return seconds;
    }

    private static void trackRoom(android.content.Context context, String operation, String target, int swipeLocation,
                                  String actionSource) {
        com.google.gson.JsonObject data = new com.google.gson.JsonObject();
        data.addProperty("ctx_streaming_id", com.dalveren.live.livestreaming.util.LiveContextHolder.getInstance().streamingId);
        data.addProperty("swipe_location", swipeLocation);
        if (actionSource != null) {
            data.addProperty("action_source", actionSource);
        }
        com.dalveren.live.livestreaming.feature.tracking.TrackingReporter.trackEvent(context, operation, "streaming_room", "",
            target, data);
    }

    /** The room's pass-through params reported as they are. */
    public static void H(android.content.Context context, String lsPassThroughParams) {
        com.google.gson.JsonObject data = new com.google.gson.JsonObject();
        data.addProperty("ctx_streaming_id", com.dalveren.live.livestreaming.util.LiveContextHolder.getInstance().streamingId);
        data.addProperty("ls_pass_through_params", lsPassThroughParams);
        com.dalveren.live.livestreaming.feature.tracking.TrackingReporter.trackEvent(context, "action_ls_pass_through",
            "streaming_room", "", "", data);
    }

    /** The room's left swipe reported, with its source ("scroll" in a full-screen room). */
    public static void c(android.content.Context context, String actionSource) {
        trackRoom(context, "action_swipe_left", "streaming_room", 0, actionSource);
    }

    public static void F(android.content.Context context, int swipeLocation) {
        trackRoom(context, "action_login_confirm", "login_popup", swipeLocation, null);
    }

    public static void D(android.content.Context context, int swipeLocation) {
        trackRoom(context, "action_login_dismiss", "login_popup", swipeLocation, null);
    }

    public static void E(android.content.Context context, int swipeLocation, String action) {
        trackRoom(context, action, "login_popup", swipeLocation, null);
    }

    public static void G(android.content.Context context, int swipeLocation, String actionSource) {
        trackRoom(context, "action_guide_dismiss", "swipe_guide", swipeLocation, actionSource);
    }
}
