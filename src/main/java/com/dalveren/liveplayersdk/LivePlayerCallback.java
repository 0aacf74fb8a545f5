package com.dalveren.liveplayersdk;

/**
 * Told when the live player's plug-in has been installed.
 */
public interface LivePlayerCallback {
    void onComplete();
}
