package com.dalveren.sz.mediasdk.sticker;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

/**
 * What a sticker component asks of the page that hosts it: the container its sticker views go
 * in, and word when a sticker is added.
 */
public interface StickerCallback {
    StickerContainer getStickerContainer();

    void onStickerAdded(StickerVm stickerVm);
}
