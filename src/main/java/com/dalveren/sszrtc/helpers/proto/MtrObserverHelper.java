/*
 * Receives traceroute results and writes at most one log line per interval, dropping the rest. The
 * context, join parameters, network monitor and handler passed to the constructor are not kept.
 */
package com.dalveren.sszrtc.helpers.proto;

import android.content.Context;
import android.os.Handler;

import com.dalveren.sszrtc.ChooseCoverArtViewModel;
import com.dalveren.sszrtc.monitor.NetworkMonitor;
import com.dalveren.sszrtc.mtr.MTR;
import com.dalveren.sszrtc.utils.RtcLog;

/** Hears the traceroute's results and logs them, at most once an interval. */
public class MtrObserverHelper implements MTR.Observer {
    /**
     * Volatile, so a new interval takes effect for the next result whatever the thread that sets
     * it. Zero logs every result.
     */
    private volatile long intervalMillis;
    private long lastReportMillis;

    public MtrObserverHelper(Context context, ChooseCoverArtViewModel joinParams, NetworkMonitor networkMonitor,
            Handler handler) {
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setReportIntervalMillis(long intervalMillis) {
        setIntervalMillis(intervalMillis);
    }

    @Override
    public synchronized void onResult(String host, int cycle, boolean reachable, long rttMillis) {
        long now = System.currentTimeMillis();
        // lastReportMillis starts at 0, so the first result is always logged. Example: with 5000,
        // results at t and t+3000 log only the first; the next one at t+5000 or later is logged.
        if (now - lastReportMillis < intervalMillis) {
            return;
        }
        lastReportMillis = now;
        RtcLog.i("MtrObserverHelper", "host: " + host + ", cycle: " + cycle + ", reachable: " + reachable
                + ", rtt: " + rttMillis);
    }
}
