package com.dalveren.sz.mediasdk.editpage.panel.sticker

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo

/**
 * What the sticker view model hands back to the edit page: a sticker renderable for the player (null
 * when only a refresh is wanted), a text sticker's changed font and a text sticker's changed size.
 */
interface ChooseCoverArtViewModel {
    fun updateStickerRenderable(stickerInfo: StickerInfo?)

    fun onStickerFontChanged(stickerVm: StickerVm, fontId: Int)

    fun onStickerSizeChanged(stickerVm: StickerVm)
}
