package com.dalveren.livetechsdk.trackreport.util;

import android.os.Build;

/**
 * Caches two device strings once at class load: brand joined directly to model, and brand plus a
 * space plus device name.
 */
public class DeviceUtil {

    private static String sInfo = Build.BRAND + Build.MODEL;
    private static String deviceModel = Build.BRAND + " " + Build.DEVICE;

    public static String getDeviceInfo() {
        return sInfo;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }
}
