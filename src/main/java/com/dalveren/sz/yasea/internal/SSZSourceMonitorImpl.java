package com.dalveren.sz.yasea.internal;

import android.os.Handler;

import com.dalveren.sz.yasea.contract.monitor.SSZSourceMonitor;

/**
 * Turns capture source events into push events: 1003 camera opened, 1007 first frame, -1301
 * camera failed to open, -1302 microphone failed to open or to record.
 */
public class SSZSourceMonitorImpl extends AbstractMonitor implements SSZSourceMonitor {

    public SSZSourceMonitorImpl(Handler handler) {
        super(handler);
    }

    @Override
    public void onSourceOpenSuccess(int type) {
        if (type == 1) {
            sendMsg(1003, null);
        }
    }

    @Override
    public void onSourceOpenFail(int type) {
        sendMsg(type == 1 ? -1301 : -1302, null);
    }

    @Override
    public void onSourceFirstFrame(int type) {
        sendMsg(1007, null);
    }

    @Override
    public void onSourceRecordFail(int type) {
        sendMsg(-1302, null);
    }
}
