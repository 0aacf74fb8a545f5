package com.dalveren.sz.player.api;

import android.os.Bundle;

/**
 * What a live player tells its owner: its play events by code (2003: the first frame; -2301,
 * -2304..-2306, 2101, 3001..3005: playback broke off) and its network status.
 */
public interface PlayerStatusListener {
    void onPlayEvent(int eventCode, Bundle bundle);

    void onNetStatus(Bundle bundle);
}
