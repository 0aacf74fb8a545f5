package com.dalveren.sz.rnUpgrade.util;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.facebook.react.bridge.ReadableMap;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

/**
 * Reads the MMS player view's props from a React map: absent keys give 0 or null.
 */
public final class ReadableMapUtil {
    public static IAFz3z perfEntry;

    private ReadableMapUtil() {
    }

    public static String getString(ReadableMap map, String key) {
        return map.hasKey(key) && !map.isNull(key) ? map.getString(key) : null;
    }

    public static int getInt(ReadableMap map, String key) {
        return map.hasKey(key) && !map.isNull(key) ? map.getInt(key) : 0;
    }

    /** A format of the video, as MmsData reads one; null for a null map. */
    public static MmsData.Format toFormat(ReadableMap map) {
        return MmsData.createFormat(map);
    }
}
