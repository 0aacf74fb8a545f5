package com.dalveren.sz.yasea.contract.monitor;

/** What a capture source tells the publisher; type 0 is the microphone, 1 the camera. */
public interface SSZSourceMonitor {
    void onSourceOpenSuccess(int type);

    void onSourceOpenFail(int type);

    void onSourceFirstFrame(int type);

    void onSourceRecordFail(int type);
}
