package com.dalveren.sz.mediasdk.editpage.stickerduration

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * The page's side of the sticker-duration view: the view's [StickerDurationListener2] asks in the
 * page's terms. Trimming is the paused player; a deselected sticker keeps the range the strip chose.
 */
interface StickerEventListener : StickerDurationListener2 {
    fun isVideoPlaying(): Boolean

    fun isVideoPaused(): Boolean

    fun onStickerSelected(v: StickerVm?)

    fun onStickerTouched(v: StickerVm)

    fun onStickerTouchEvent(isTouch: Boolean, v: StickerVm?)

    fun onStickerLoaded(sticker: StickerVm)

    fun onGifPathReady(v: StickerVm, newPath: String)

    fun getChooseLeftTime2(): Long

    fun getChooseRightTime2(): Long

    fun saveStickerStatus(vm: StickerVm?)

    override fun isPlaying() = isVideoPlaying()

    override fun isTrimming() = isVideoPaused()

    override fun getStartTime() = getChooseLeftTime2()

    override fun getEndTime() = getChooseRightTime2()

    override fun onStickerDeselected(sticker: StickerVm?) = saveStickerStatus(sticker)

    override fun onStickerClicked(sticker: StickerVm) = onStickerSelected(sticker)

    override fun onStickerChangedByUser(vm: StickerVm) {}

    override fun onStickerSelectChanged(selected: Boolean, sticker: StickerVm?) = onStickerTouchEvent(selected, sticker)

    override fun onStickerTapped(sticker: StickerVm) = onStickerTouched(sticker)

    override fun onGifFileGenerated(vm: StickerVm, gifPath: String) = onGifPathReady(vm, gifPath)
}
