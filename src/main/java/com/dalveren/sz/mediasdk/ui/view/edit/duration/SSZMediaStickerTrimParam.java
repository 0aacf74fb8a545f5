package com.dalveren.sz.mediasdk.ui.view.edit.duration;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;

import java.io.Serializable;

/**
 * A sticker and the part of the video it shows in; no trim params means the whole video. Handed
 * between the edit and duration pages in a bundle.
 */
public class SSZMediaStickerTrimParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private StickerVm stickerVm;
    private TrimVideoParams trimVideoParams;

    public SSZMediaStickerTrimParam(StickerVm stickerVm, TrimVideoParams trimVideoParams) {
        this.stickerVm = stickerVm;
        this.trimVideoParams = trimVideoParams;
    }

    public StickerVm getStickerVm() {
        return stickerVm;
    }

    public void setStickerVm(StickerVm stickerVm) {
        this.stickerVm = stickerVm;
    }

    public TrimVideoParams getTrimVideoParams() {
        return trimVideoParams;
    }

    public void setTrimVideoParams(TrimVideoParams trimVideoParams) {
        this.trimVideoParams = trimVideoParams;
    }
}
