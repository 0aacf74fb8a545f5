package com.dalveren.sszrtc.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.dalveren.sszrtc.JoinConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** Small helpers of the engine. */
public final class RtcUtils {
    private RtcUtils() {
    }

    /** A short random id that tells engines apart in the log. */
    public static String shortId() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** The data of the "getRouterRtpCapabilities" request: who joins, from which device and SDK. */
    public static JSONObject routerRtpCapabilitiesRequest(Context context, JoinConfig config)
            throws JSONException {
        JSONObject request = new JSONObject();
        request.put("peerId", config.peerId);
        request.put("rejoinCount", config.rejoinCount);
        request.put("platform", "android");
        request.put("osVersion", Build.VERSION.RELEASE);
        request.put("model", Build.MODEL);
        request.put("sdkVersion", SdkVersion.get(context));
        return request;
    }

    /** The host of a URL, or null when it has none. */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
