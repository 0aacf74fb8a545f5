/*
 * Stand-in for com.google.android.exoplayer2.h0, an R8-merged name of the product's build that no
 * published ExoPlayer holds: the callback a player view calls (f()) when it leaves its window; it
 * runs the action the player that set it gives.
 */
package com.google.android.exoplayer2;

import com.dalveren.sz.mmsplayer.player.common.PlayerViewInterface;

public class h0 implements PlayerViewInterface.SurfaceCallback {
    private final Runnable onDetached;

    public h0(Runnable onDetached) {
        this.onDetached = onDetached;
    }

    public void f() {
        onDetached.run();
    }
}
