package com.dalveren.sz.player.api;

import android.os.Bundle;

/**
 * A live player's event configuration that takes every event and does nothing with it; owners
 * that want some of them override those.
 */
public class PlayerEventAdapter implements PlayerStatusListener {
    @Override
    public void onPlayEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }
}
