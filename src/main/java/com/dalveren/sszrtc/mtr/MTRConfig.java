package com.dalveren.sszrtc.mtr;

/** How a traceroute runs: cycles, hop limit, and the probe interval and timeout in seconds. */
public class MTRConfig {
    public final int cycles;
    public final int maxTtl;
    public final float probeIntervalSec;
    public final float probeTimeoutSec;

    public MTRConfig(int cycles, int maxTtl, float probeIntervalSec, float probeTimeoutSec) {
        this.cycles = cycles;
        this.maxTtl = maxTtl;
        this.probeIntervalSec = probeIntervalSec;
        this.probeTimeoutSec = probeTimeoutSec;
    }
}
