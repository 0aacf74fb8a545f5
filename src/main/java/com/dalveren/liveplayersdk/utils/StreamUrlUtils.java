package com.dalveren.liveplayersdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.livetechsdk.trackreport.util.CommonUtils;

/** Reads a live stream's address: its codec and whether it plays a live scene. */
public class StreamUrlUtils {
    public static IAFz3z perfEntry;

    /** True when the address carries a live scene: a "live_scene" query parameter other than 0. */
    public static boolean isLiveSceneUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String scene = Uri.parse(url).getQueryParameter("live_scene");
            return !TextUtils.isEmpty(scene) && !"0".equals(scene);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getCodecType(String url) {
        return CommonUtils.getCodecType(url);
    }
}
