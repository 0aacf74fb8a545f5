package com.dalveren.sz.mediasdk.ui.view

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.view.edit.duration.StickerDurationInstance
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo

/**
 * Hands a sticker layer's stickers to the player, which draws them over the video within their
 * times: one renderable per sticker (image 12, gif 13, text 15), shown from its start to its end
 * (ms, -1 for the end). A sticker being touched is hidden in the player, so that only its view shows.
 */
class CrossPlatformPlayerStickerHelper(val stickerInstance: StickerDurationInstance?) {

    @JvmField
    var player: SSZBusinessVideoPlayer? = null

    /** The renderables handed to the player, by the sticker's object id. */
    @JvmField
    val stickerInfoMap = HashMap<String, StickerInfo>()

    fun addTextSticker(vm: StickerVm, startTime: Long, endTime: Long, hidden: Boolean) =
        addSticker(vm, 15, null, startTime, endTime, hidden)

    fun addGifSticker(vm: StickerVm, path: String?, startTime: Long, endTime: Long) =
        addSticker(vm, 13, path, startTime, endTime, false)

    fun addImageSticker(vm: StickerVm, path: String?, startTime: Long, endTime: Long) =
        addSticker(vm, 12, path, startTime, endTime, false)

    private fun addSticker(vm: StickerVm, type: Int, path: String?, startTime: Long, endTime: Long, hidden: Boolean) {
        val info = StickerInfo(type, startTime, endTime, path, SSZCrossPlatformExtraInfo(), 1)
        info.extraInfo.apply {
            id = vm.objectId ?: ""
            stickerType = type
            actionType = 1
            rectInfo = vm.rectInfo
            this.hidden = hidden
        }
        stickerInfoMap[vm.objectId ?: ""] = info
        player?.updateRenderable(info)
    }

    /** The sticker shows in the player from [leftTime] to [rightTime]; [hidden] keeps it out of the player's frame. */
    fun updateStickerRange(vm: StickerVm?, leftTime: Long, rightTime: Long, hidden: Boolean) {
        val info = stickerInfoMap[vm?.objectId ?: return] ?: return
        info.startTime = leftTime
        info.endTime = rightTime
        info.extraInfo.hidden = hidden
        info.extraInfo.actionType = 1
        player?.updateRenderable(info)
    }

    /** While touched, the sticker is hidden in the player when [hideWhileTouch]; released, it shows again. */
    fun handleTouch(isTouching: Boolean, vm: StickerVm?, hideWhileTouch: Boolean) {
        val info = stickerInfoMap[vm?.objectId ?: return] ?: return
        info.extraInfo.hidden = isTouching && hideWhileTouch
        info.extraInfo.rectInfo = vm.rectInfo
        player?.updateRenderable(info)
    }
}
