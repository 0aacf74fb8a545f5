package com.dalveren.sz.mediasdk.ui.view.edit.duration

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import java.io.Serializable

/**
 * A sticker and the part of the video it shows in; no trim params means the whole video. Handed
 * between the edit and duration pages in a bundle.
 */
class SSZMediaStickerTrimParam(var stickerVm: StickerVm, var trimVideoParams: TrimVideoParams?) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
