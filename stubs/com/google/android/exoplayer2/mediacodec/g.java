package com.google.android.exoplayer2.mediacodec;

import com.dalveren.sz.mediasdk.live.safeframe.SafeFrameView;

/**
 * Stand-in for an obfuscated merged task (no class of this name in ExoPlayer), told apart by a case
 * number: 19 gives a green-screen safe frame with no stored place its default place.
 */
public final class g implements Runnable {
    private final Object a;
    private final int b;

    public g(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 19 && a != null) {
            ((SafeFrameView) a).resetDefaultRect();
        }
    }
}
