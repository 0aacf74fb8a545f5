package com.dalveren.sz.mediasdk.live.commandpipeline

import com.dalveren.sz.mediasdk.live.pub.entity.SSZMediaStickerViewData
import java.util.concurrent.ConcurrentHashMap

/**
 * The commands the live page's panels leave for its effects, by key: the stickers on the page under
 * "sticker_info_list", its texts under "text_info_list" (a key is dropped with its last entry).
 */
object CommandPipeline {
    @JvmField
    val commandMap: MutableMap<String, Any> = ConcurrentHashMap()

    /** A sticker or text on the page, by its sticker's objectId, as the live page's sticker data. */
    class StickerInfo(val id: String, val viewData: SSZMediaStickerViewData)

    class StickerInfoList {
        val stickerInfos: MutableList<StickerInfo> = ArrayList()

        fun isEmpty() = stickerInfos.isEmpty()
    }

    class TextInfoList {
        val textInfos: MutableList<StickerInfo> = ArrayList()

        fun isEmpty() = textInfos.isEmpty()
    }
}
