package com.dalveren.sz.mediasdk.text

import com.dalveren.sz.mediasdk.sticker.StickerCallback
import com.dalveren.sz.mediasdk.sticker.StickerContainer
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * What a sticker container wrapper's sticker layer asks of it: the wrapper is the container its
 * sticker views go in; an added sticker takes the wrapper's layout sizes, and an added text is
 * told to the wrapper's listener.
 */
class StickerCallbackImpl(private val wrapper: SSZStickerContainerWrapper) : StickerCallback {
    override fun getStickerContainer(): StickerContainer = wrapper

    override fun onStickerAdded(stickerVm: StickerVm) {
        wrapper.setContainerInfoForSticker(stickerVm)
        if (stickerVm is TextEditInfo) {
            wrapper.opListener?.onTextAdded(stickerVm)
        }
    }

    /** A tap on a sticker of the layer goes to the wrapper. */
    override fun onStickerClick(stickerVm: StickerVm) = wrapper.onStickerClick(stickerVm)
}
