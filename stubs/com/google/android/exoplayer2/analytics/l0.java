/*
 * Stand-in for an obfuscated class that no published library holds (an R8-merged name in ExoPlayer's
 * package): the sticker listener that a sticker's touch listener is handed, holding the component owner
 * (a) and the sticker it was made for (b).
 */
package com.google.android.exoplayer2.analytics;

import com.dalveren.sz.mediasdk.sticker.framwork.oldsticker.touch.MultiTouchListener;

public final class l0 implements MultiTouchListener.StickerListener {
    public final Object a;
    public final Object b;

    public l0(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
