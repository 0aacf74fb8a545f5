package com.dalveren.sz.mediasdk.sticker

import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabModel

/**
 * Told what the sticker picker's repository loaded: the tab list, a tab's stickers (null when the
 * load failed) and a sticker whose state changed, such as an upload that ended. The repository's
 * results reach the loaded callbacks.
 */
interface StickerListener {
    fun onStickerListLoaded(models: List<StickerIcon>?, version: Long) {}

    fun onTabListLoaded(models: List<SSZStickerTabModel>?) {}

    fun onStickerStateChanged(isAll: Boolean, stickerIcon: StickerIcon) {}

    fun onTabListResult(models: List<SSZStickerTabModel>?) = onTabListLoaded(models)

    fun onStickerListResult(models: List<StickerIcon>?, tabId: Long) = onStickerListLoaded(models, tabId)

    fun onUploadResult(success: Boolean, stickerIcon: StickerIcon) = onStickerStateChanged(false, stickerIcon)
}
