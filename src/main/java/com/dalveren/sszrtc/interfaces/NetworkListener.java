package com.dalveren.sszrtc.interfaces;

/** Hears the local network quality, outbound and inbound. */
public interface NetworkListener {
    void onNetworkQuality(String outbound, String inbound);
}
