package com.dalveren.livetechsdk.trackreport.util;

/** Holds the network state last read before a report; it goes into every header's network field. */
public class SZLiveTechConstantManager {
    private static final SZLiveTechConstantManager INSTANCE = new SZLiveTechConstantManager();
    private volatile int netWorkState;

    public static SZLiveTechConstantManager getInstance() {
        return INSTANCE;
    }

    public int getNetWorlkState() {
        return netWorkState;
    }

    public void setNetWorlkState(int state) {
        netWorkState = state;
    }
}
