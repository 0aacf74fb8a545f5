/*
 * Stand-in for the SSZ player's event listener (the player engine is outside code).
 */
package com.dalveren.sz.sszplayer.listeners;

import android.os.Bundle;

public interface PlayerListener {
    void onPlayStateChanged(int playState);

    void onPlayEvent(int event, Bundle bundle);
}
