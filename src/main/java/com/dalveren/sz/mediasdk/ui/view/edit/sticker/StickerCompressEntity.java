package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;

import java.io.Serializable;

/**
 * A sticker of the rendered media, as it is kept with the media's model.
 */
public class StickerCompressEntity implements Serializable {
    private StickerVm stickerVm;
    private TrimVideoParams stickerTrimParams;

    public TrimVideoParams getStickerTrimParams() {
        return stickerTrimParams;
    }

    public void setStickerTrimParams(TrimVideoParams stickerTrimParams) {
        this.stickerTrimParams = stickerTrimParams;
    }

    public StickerVm getStickerVm() {
        return stickerVm;
    }

    public void setStickerVm(StickerVm stickerVm) {
        this.stickerVm = stickerVm;
    }
}
