package com.dalveren.sz.mediasdk.sticker;

import android.view.MotionEvent;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

/**
 * What a sticker component asks of the page that hosts it: the container its sticker views go
 * in, word when a sticker is added, and its stickers' touches.
 */
public interface StickerCallback {
    StickerContainer getStickerContainer();

    void onStickerAdded(StickerVm stickerVm);

    /** Whether the page takes this touch of the sticker itself. */
    default boolean interceptTouch(StickerVm stickerVm, MotionEvent event) {
        return false;
    }

    default void onStickerTouchDown(StickerVm stickerVm) {}

    default void onStickerTouchUp(StickerVm stickerVm) {}

    /** Each touch of a sticker, with whether its centre is in the container and whether it moves. */
    default void onStickerTouchStateChanged(boolean insideContainer, StickerVm stickerVm, boolean isMove) {}

    /** A drag by (dx, dy) since the finger went down, and its end (dragging false). */
    default void onStickerDrag(boolean dragging, float dx, float dy, StickerVm stickerVm) {}

    default void onStickerClick(StickerVm stickerVm) {}

    default void onStickerDoubleTap(StickerVm stickerVm) {}

    /** Whether a touched sticker may draw beyond the container. */
    default boolean isClipDisabledOnTouch() {
        return false;
    }
}
