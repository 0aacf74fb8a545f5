package com.dalveren.sz.loadtask.bandwidth;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * The network's bandwidth as the video loads measure it: ExoPlayer's shared bandwidth meter, which
 * every default player and data source of the app feeds.
 */
public final class BandwidthMonitor {
    private static BandwidthMonitor instance;

    private final DefaultBandwidthMeter meter;

    private BandwidthMonitor(Context context) {
        meter = DefaultBandwidthMeter.getSingletonInstance(context);
    }

    public static synchronized BandwidthMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BandwidthMonitor(context);
        }
        return instance;
    }

    /** Bits per second. */
    public long getBandwidthEstimate() {
        return meter.getBitrateEstimate();
    }

    /** The estimate in bits per second, as an int. */
    public int getBitrateEstimate() {
        return (int) Math.min(Integer.MAX_VALUE, meter.getBitrateEstimate());
    }
}
