package com.dalveren.sz.mediasdk.sticker;

import android.view.View;
import android.view.ViewGroup;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

/**
 * The view that holds a media's sticker views.
 */
public interface StickerContainer {
    void removeStickerView(View stickerView, StickerVm vm, boolean clearCache);

    /** The view group the sticker views are added to. */
    ViewGroup getContainer();

    /** The centre of the media's UI area on screen, x then y. */
    int[] getCenterLocation();

    /** The view the sticker layer sits in. */
    View getSourceView();

    void addStickerView(View view);

    void onStickerRemoved(StickerVm stickerVm);

    /** The sticker becomes the one being edited. */
    void onStickerEdit(StickerVm stickerVm);

    void onStickerSelectionChanged(StickerVm stickerVm, boolean isSelected);

    void setTopLineVisible(boolean visible);

    void setBottomLineVisible(boolean visible);

    /** True lets the stickers draw beyond the container while one is moved. */
    void setStickerClipEnabled(boolean clipEnabled);

    boolean isTouchEnabled();
}
