package com.dalveren.sszrtc.monitor;

import android.os.Handler;

import com.dalveren.sszrtc.JoinConfig;
import com.dalveren.sszrtc.RtcEngine;
import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.utils.RtcLog;

/**
 * Watches the room connection: keeps the last join and, on a recoverable failure, joins again as
 * the next rejoin while rejoin is on and the count is below the maximum.
 */
public class ConnectionMonitor {
    private final RtcEngine engine;
    private final Handler handler;
    public volatile JoinConfig joinConfig;
    public volatile boolean rejoinEnabled;
    public volatile int rejoinMaxCount;
    public volatile ProtooClient protooClient;

    public ConnectionMonitor(RtcEngine engine, Handler handler, JoinConfig joinConfig) {
        this.engine = engine;
        this.handler = handler;
        this.joinConfig = joinConfig;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void onJoined(JoinConfig config) {
        RtcLog.i("ConnectionMonitor", "onJoined, rejoinCount: " + (config == null ? -1 : config.rejoinCount));
    }

    public void rejoin() {
        JoinConfig config = joinConfig;
        if (!rejoinEnabled || config == null || config.rejoinCount >= rejoinMaxCount) {
            RtcLog.i("ConnectionMonitor", "rejoin refused");
            return;
        }
        joinConfig = config.nextRejoin();
        engine.joinRoom(joinConfig);
    }
}
