package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

import java.io.Serializable;

/**
 * A sticker of the rendered media, as it is kept with the media's model.
 */
public class StickerCompressEntity implements Serializable {
    private StickerVm stickerVm;

    public StickerVm getStickerVm() {
        return stickerVm;
    }

    public void setStickerVm(StickerVm stickerVm) {
        this.stickerVm = stickerVm;
    }
}
