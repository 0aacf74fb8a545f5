package com.dalveren.sz.mediasdk.sticker

import android.view.View
import android.view.ViewGroup
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * The view that holds a media's sticker views.
 */
interface StickerContainer {
    fun removeStickerView(view: View, vm: StickerVm?, isRelease: Boolean)

    /** The view group the sticker views are added to. */
    val container: ViewGroup

    /** The centre of the media's UI area on screen, x then y. */
    val centerLocation: IntArray

    /** The view the sticker layer sits in. */
    val sourceView: View

    fun addStickerView(view: View)

    fun onStickerRemoved(stickerVm: StickerVm?)

    /** The sticker becomes the one being edited. */
    fun onStickerEdit(stickerVm: StickerVm)

    fun onStickerSelectionChanged(stickerVm: StickerVm?, isSelected: Boolean)

    fun setTopLineVisible(topLineViewVisible: Boolean)

    fun setBottomLineVisible(bottomLineViewVisible: Boolean)

    /** True lets the stickers draw beyond the container while one is moved. */
    fun setStickerClipEnabled(clipEnabled: Boolean)

    fun isTouchEnabled(): Boolean
}
