package com.dalveren.sz.mediasdk.sticker;

import android.view.View;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

/**
 * The view that holds a media's sticker views.
 */
public interface StickerContainer {
    void removeStickerView(View stickerView, StickerVm vm, boolean clearCache);
}
