package com.dalveren.sz.mediasdk.sticker.framwork;

import android.view.View;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

/**
 * What owns a layer's sticker components: it selects the sticker whose view a finger went down on,
 * and keeps that view.
 */
public abstract class ComponentOwner {
    public View touchedView;

    public abstract void selectSticker(StickerVm stickerVm, View stickerView);
}
