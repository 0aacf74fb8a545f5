/*
 * Stand-in for the player SDK's callbacks from the shared player (the player engine is outside code).
 */
package com.dalveren.sz.player.controller;

import android.os.Bundle;

public interface ControllerCallbacks {
    void onPlayStateChanged(int playState);

    void onBufferingStart();

    void onPlayEvent(int event, Bundle bundle);
}
