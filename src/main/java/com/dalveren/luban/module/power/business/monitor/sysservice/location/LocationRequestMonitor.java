package com.dalveren.luban.module.power.business.monitor.sysservice.location;

import android.location.LocationListener;
import android.util.Log;

/**
 * Power monitor of location requests: logs each request for location updates with its provider
 * and the listener that asked.
 */
public class LocationRequestMonitor {

    public static void recordRequest(String provider, LocationListener listener) {
        Log.d("LocationRequestMonitor", "request " + provider + " by " + listener.getClass().getName());
    }
}
