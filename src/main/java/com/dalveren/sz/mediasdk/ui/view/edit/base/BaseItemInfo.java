package com.dalveren.sz.mediasdk.ui.view.edit.base;

import android.os.Parcel;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

/**
 * A sticker item of the edit pages (a text, say): a sticker model that can be copied with its place.
 */
public class BaseItemInfo extends StickerVm {
    private static final long serialVersionUID = 1L;

    public BaseItemInfo() {
        super();
    }

    /** Copies where the item stands: its pivot, scale and container size. */
    public BaseItemInfo(BaseItemInfo other) {
        super();
        pivotXPos = other.pivotXPos;
        pivotYPos = other.pivotYPos;
        scale = other.scale;
        containerWidth = other.containerWidth;
        containerHeight = other.containerHeight;
    }

    public BaseItemInfo(Parcel in) {
        super(in);
    }
}
