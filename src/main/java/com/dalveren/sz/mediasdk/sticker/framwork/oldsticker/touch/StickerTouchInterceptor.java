package com.dalveren.sz.mediasdk.sticker.framwork.oldsticker.touch;

/**
 * A sticker container that is told when one of its stickers has taken a touch, so that it keeps the
 * rest of that gesture from the others.
 */
public interface StickerTouchInterceptor {
    void onTouchConsumed();
}
