package com.dalveren.sz.mediasdk.sticker.model

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerListener

/** Hands a ready sticker group of the repository to the listener that asked for its tab. */
class StickerModelCallback(
    private val repository: SSZStickerPickerRepository,
    private val listener: StickerListener?
) {
    fun onGroupReady(group: StickerGroup) {
        Logger2.info("SSZStickerDownloadModel", "tab ${repository.getTabById(group.tabId)?.name} ready, ${group.stickerList.size} stickers")
        listener?.onStickerListResult(group.stickerList, group.tabId)
    }
}
