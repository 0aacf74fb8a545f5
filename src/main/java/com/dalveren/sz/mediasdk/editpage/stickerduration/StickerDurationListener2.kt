package com.dalveren.sz.mediasdk.editpage.stickerduration

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * What the sticker-duration view asks of its page: the player's state, the range the strip now
 * chooses, and word of the stickers (clicked, added, changed, selected, tapped, their gif file made).
 */
interface StickerDurationListener2 {
    fun isPlaying(): Boolean

    /** True while the range is being set: the player is paused and the strip's handles show. */
    fun isTrimming(): Boolean

    fun getStartTime(): Long

    fun getEndTime(): Long

    fun onStickerDeselected(sticker: StickerVm?)

    fun onStickerClicked(sticker: StickerVm)

    fun onStickerAdded(vm: StickerVm)

    fun onStickerChangedByUser(vm: StickerVm)

    fun onStickerSelectChanged(selected: Boolean, sticker: StickerVm?)

    fun onStickerTapped(sticker: StickerVm)

    fun onGifFileGenerated(vm: StickerVm, gifPath: String)
}
