package com.dalveren.sszrtc.utils;

import android.content.Context;
import android.os.Build;

import com.dalveren.sszrtc.ChooseCoverArtViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/** Small helpers of the WebRTC engine. */
public final class SrtnUtils {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private SrtnUtils() {
    }

    /** The next engine number of the process, for its log tag. */
    public static int nextId() {
        return NEXT_ID.incrementAndGet();
    }

    /** The body of the room config request: who joins, from which device and SDK. */
    public static JSONObject buildRoomConfigsContent(Context context, ChooseCoverArtViewModel joinParams)
            throws JSONException {
        return new JSONObject()
                .put("appId", joinParams.appId)
                .put("peerId", joinParams.peerId)
                .put("reconnect", joinParams.isReconnect())
                .put("platform", "android")
                .put("model", Build.MODEL)
                .put("osVersion", Build.VERSION.RELEASE)
                .put("sdkVersion", VersionUtils.getSdkVersion(context))
                .put("networkType", NetworkUtils.getNetworkType(context));
    }

    public static String getHostFromUrl(String url) {
        return RtcUtils.getHost(url);
    }
}
