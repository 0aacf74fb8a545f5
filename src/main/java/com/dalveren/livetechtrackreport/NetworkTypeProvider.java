package com.dalveren.livetechtrackreport;

import com.dalveren.sz.sztrackingkit.util.NetworkUtil;

/** The current network type (as {@link NetworkUtil#getNetworkState}) for the reporter's application. */
public class NetworkTypeProvider {
    public static int getNetworkType() {
        return NetworkUtil.getNetworkState(EventReporter.sAppContext);
    }
}
