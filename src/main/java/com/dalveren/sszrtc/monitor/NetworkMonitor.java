/*
 * Reports the device's current network type by asking NetworkUtils afresh on each call, using the
 * context kept from construction.
 */
package com.dalveren.sszrtc.monitor;

import android.content.Context;

import com.dalveren.sszrtc.utils.NetworkUtils;

/** Samples the device's network at the room's interval. */
public class NetworkMonitor {
    private final Context context;
    public volatile long sampleIntervalMs;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public String getNetworkType() {
        return NetworkUtils.getNetworkType(context);
    }
}
