package com.dalveren.sz.player.api;

import android.os.Bundle;

/**
 * What a VOD player tells its owner: its play events by code, with their parameters, and its
 * network status.
 */
public interface VodPlayEventListener {
    void onPlayEvent(VodPlayEvent evt, int event, Bundle param);

    void onNetStatus(VodPlayEvent evt, Bundle param);
}
