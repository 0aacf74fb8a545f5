package com.dalveren.sszrtc.helpers;

import android.text.TextUtils;

import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;

import java.util.Locale;

/** Keeps the local network quality, outbound and inbound, and tells it to the app. */
public class NetworkAlertHelper {
    public final EventDispatcher2 dispatcher;
    public volatile String outboundQuality;
    public volatile String inboundQuality;

    public NetworkAlertHelper(EventDispatcher2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The server's network value as a quality name, null when it sent none. */
    public String toQuality(String value) {
        return TextUtils.isEmpty(value) ? null : value.trim().toLowerCase(Locale.US);
    }

    /** Tells the current quality, once either side has one. */
    public void dispatchQuality() {
        if (outboundQuality == null && inboundQuality == null) {
            return;
        }
        dispatcher.onNetworkQuality(outboundQuality, inboundQuality);
    }
}
