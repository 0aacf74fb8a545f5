package com.dalveren.sz.mediasdk.editpage.panel.sticker

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * Posted to a just-added sticker's view, so it runs once that view is laid out: the sticker
 * becomes the picked one, with the tool bubble over it.
 */
class ShowStickerRunnable(private val editView: StickerEditView, private val vm: StickerVm) : Runnable {
    override fun run() {
        editView.showStickerTool(vm)
    }
}
