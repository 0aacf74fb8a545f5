package com.dalveren.sszrtc.mtr;

import java.net.InetAddress;

/**
 * A route check to the signaling host: each cycle probes the host (the platform's reachability
 * probe; no per-hop TTL here) and tells the observer whether it answered and how fast.
 */
public class MTR {
    public interface Observer {
        void onResult(String host, int cycle, boolean reachable, long rttMillis);
    }

    private volatile MTRConfig config;
    private volatile Observer observer;

    public String getVersion() {
        return "1";
    }

    public void init(MTRConfig config) {
        this.config = config;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    /** Runs the cycles on a worker thread, stopping after {@code timeoutSec} (0: no limit). */
    public void startTraceroute(String host, int timeoutSec) {
        MTRConfig current = config;
        if (current == null) {
            throw new IllegalStateException("init first");
        }
        Thread thread = new Thread(() -> {
            long deadline = timeoutSec > 0 ? System.currentTimeMillis() + timeoutSec * 1000L : Long.MAX_VALUE;
            int probeTimeout = Math.max(1, (int) (current.probeTimeoutSec * 1000));
            for (int cycle = 0; cycle < current.cycles && System.currentTimeMillis() < deadline; cycle++) {
                long start = System.currentTimeMillis();
                boolean reachable;
                try {
                    reachable = InetAddress.getByName(host).isReachable(probeTimeout);
                } catch (Exception e) {
                    reachable = false;
                }
                Observer current2 = observer;
                if (current2 != null) {
                    current2.onResult(host, cycle, reachable, System.currentTimeMillis() - start);
                }
                try {
                    Thread.sleep((long) (current.probeIntervalSec * 1000));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "MTR");
        thread.setDaemon(true);
        thread.start();
    }
}
