package com.dalveren.sz.loadtask.bandwidth;

import com.dalveren.sz.mmsplayer.MmsPlayer;

/**
 * The network speed that a player's loads measure: the shared {@link BandwidthMonitor} of the
 * player's context.
 */
public final class SSZBandwidthMonitor {
    private final BandwidthMonitor monitor;

    private SSZBandwidthMonitor(BandwidthMonitor monitor) {
        this.monitor = monitor;
    }

    public static SSZBandwidthMonitor get(MmsPlayer player) {
        return new SSZBandwidthMonitor(BandwidthMonitor.getInstance(player.getContext()));
    }

    /** Bits per second. */
    public long getAvgSpeed() {
        return monitor.getBandwidthEstimate();
    }
}
