/*
 * Maps the device's active network to a small int code, treating a missing context, a missing
 * connectivity manager or a network that is not connected as 0.
 */
package com.dalveren.sz.sztrackingkit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network state written into tracking headers: 0 none (or unknown), 1 Wi-Fi, 2 mobile, 3 other. */
public class NetworkUtil {
    public static int getNetworkState(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A network that exists but is not connected counts the same as having no active network.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            // Every other connected type, such as Ethernet, falls here as 3.
            default:
                return 3;
        }
    }
}
