package com.dalveren.sszrtc.helpers.proto;

import com.dalveren.sszrtc.mtr.MTR;
import com.dalveren.sszrtc.utils.RtcLog;

/** Hears the traceroute's results and logs them, at most once an interval. */
public class MtrObserverHelper implements MTR.Observer {
    private volatile long intervalMillis;
    private long lastReportMillis;

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public synchronized void onResult(String host, int cycle, boolean reachable, long rttMillis) {
        long now = System.currentTimeMillis();
        if (now - lastReportMillis < intervalMillis) {
            return;
        }
        lastReportMillis = now;
        RtcLog.i("MtrObserverHelper", "host: " + host + ", cycle: " + cycle + ", reachable: " + reachable
                + ", rtt: " + rttMillis);
    }
}
