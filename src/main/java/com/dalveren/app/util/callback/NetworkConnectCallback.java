package com.dalveren.app.util.callback;

/**
 * Told when the TCP connection is up.
 */
public interface NetworkConnectCallback {
    void onConnected();
}
