package com.dalveren.sz.mediasdk.editpage.panel.sticker

import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The stickers placed on the edit page, in the order they were added, and the controller that
 * lays out their views.
 */
class StickerManager {
    val allStickers: MutableList<StickerVm> = CopyOnWriteArrayList()
    val stickerController = StickerController()

    fun addSticker(stickerVm: StickerVm) {
        if (!allStickers.contains(stickerVm)) {
            allStickers.add(stickerVm)
        }
    }

    fun removeSticker(stickerVm: StickerVm) {
        allStickers.remove(stickerVm)
    }

    fun getStickerCountByType(type: Int): Int = allStickers.count { it.type == type }

    class StickerController {
        /** Gives the sticker's view the vm's measured size. */
        fun updateStickerSize(stickerVm: StickerVm) {
            val view = (stickerVm.component as? StickerComponent<*>)?.stickerView ?: return
            val params = view.layoutParams ?: return
            params.width = stickerVm.measuredWidth
            params.height = stickerVm.measuredHeight
            view.layoutParams = params
        }
    }

    // p11aq: for SSZBasePanelContainerView (a picked sticker is drawn above the others)
    fun bringToFront(stickerVm: StickerVm) {
        stickerVm.stickerView?.bringToFront()
    }
}
