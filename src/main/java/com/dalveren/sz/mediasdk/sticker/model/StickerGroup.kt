package com.dalveren.sz.mediasdk.sticker.model

import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadClient
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon

/**
 * The stickers of one tab whose resources are made ready (found in the cache or downloaded); the
 * callback hears of the group once each sticker has been through, ready or failed.
 */
class StickerGroup(val tabId: Long, val stickerList: List<StickerIcon>) {
    var callback: StickerModelCallback? = null
    var downloadClient: DownloadClient? = null
    private val finished = HashSet<StickerIcon>()

    fun onStickerReady(sticker: StickerIcon) {
        val done = synchronized(this) {
            finished.add(sticker)
            finished.size == stickerList.size
        }
        if (done) {
            callback?.onGroupReady(this)
        }
    }
}
