package com.dalveren.sz.mediasdk.sticker

import android.content.Context
import android.view.View
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.view.edit.text.StickerTextAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The stickers of one sticker layer, in the order they were added: their views go into the
 * callback's container and leave it when they are removed.
 */
open class StickerComponent2(
    val context: Context,
    val callback: StickerCallback,
) {
    private val stickers: MutableList<StickerVm> = CopyOnWriteArrayList()

    /** The pool of text sticker items. */
    private var stickerAdapter: StickerTextAdapter<Any>? = null

    open fun setAdapter(adapter: StickerTextAdapter<Any>) {
        stickerAdapter = adapter
    }

    open fun getStickers(): List<StickerVm> = stickers

    /** The held sticker with the same objectId, or null. */
    open fun findSticker(stickerVm: StickerVm): StickerVm? = stickers.firstOrNull { it == stickerVm }

    /** A sticker already held is not added twice. */
    open fun addSticker(stickerVm: StickerVm) {
        if (stickers.contains(stickerVm)) {
            return
        }
        stickers.add(stickerVm)
        val view: View? = stickerVm.stickerView
        if (view != null && view.parent == null) {
            callback.stickerContainer.addStickerView(view)
        }
        callback.onStickerAdded(stickerVm)
    }

    open fun removeSticker(stickerVm: StickerVm) {
        if (!stickers.remove(stickerVm)) {
            return
        }
        val container = callback.stickerContainer
        stickerVm.removeFromContainer(container, false)
        container.onStickerRemoved(stickerVm)
    }

    open fun clearStickers() {
        stickers.forEach { removeSticker(it) }
    }

    open fun release() {
        stickers.clear()
        stickerAdapter = null
    }
}
