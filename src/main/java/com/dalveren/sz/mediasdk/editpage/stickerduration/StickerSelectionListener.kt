package com.dalveren.sz.mediasdk.editpage.stickerduration

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * What the sticker-duration page's sticker layer hears from its stickers: a click, an add, a change
 * (moved or resized, or its data), a selection and a tap; and the containers it lays them out in.
 */
interface StickerSelectionListener {
    val sourceView: RelativeLayout?

    fun getItemContainer(): ViewGroup?

    fun onClickSticker(sticker: StickerVm?)

    fun onAddSticker(vm: StickerVm)

    fun onStickerChanged(vm: StickerVm, dataChange: Boolean)

    fun onStickerSelected(selected: Boolean, sticker: StickerVm?)

    fun onStickerTapped(sticker: StickerVm)
}
