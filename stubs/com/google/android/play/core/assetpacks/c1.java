/*
 * Stand-in for an R8-merged helper that the published play core library does not hold under this
 * name: an instance is a player event listener that does nothing (the edit pages set it).
 */
package com.google.android.play.core.assetpacks;

import android.os.Bundle;

import com.dalveren.sz.sszplayer.listeners.PlayerListener;

public final class c1 implements PlayerListener {
    public c1() {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
    }
}
