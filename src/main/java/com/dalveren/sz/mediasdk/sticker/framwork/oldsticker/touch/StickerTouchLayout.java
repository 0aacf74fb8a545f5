package com.dalveren.sz.mediasdk.sticker.framwork.oldsticker.touch;

/**
 * A sticker container that is told when the sticker it keeps a gesture for is hidden in the middle of
 * it.
 */
public interface StickerTouchLayout {
    void onChildGone();
}
