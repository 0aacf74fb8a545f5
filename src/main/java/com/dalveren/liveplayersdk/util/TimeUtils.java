package com.dalveren.liveplayersdk.util;

import java.util.TimeZone;

public class TimeUtils {
    /** The id of the device's time zone, such as "Asia/Singapore". */
    public static String getLocalTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
