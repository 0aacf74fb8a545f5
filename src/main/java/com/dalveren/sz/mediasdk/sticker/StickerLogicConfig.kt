package com.dalveren.sz.mediasdk.sticker

import com.dalveren.sz.mediasdk.live.sticker.StickerLogicListener
import com.dalveren.sz.mediasdk.load.EffectTextProvider
import com.dalveren.sz.mediasdk.load.StickerProvider

/**
 * The settings a business hands to the sticker picker of a job: where stickers and effect texts
 * come from (before the job's own providers) and the callback told of the tabs a live picker shows.
 */
class StickerLogicConfig {
    var jobId: String? = null
    var businessId: String? = null
    var stickerProvider: StickerProvider? = null
    var effectTextProvider: EffectTextProvider? = null
    var liveStickerCallback: LiveStickerCallback? = null

    // The live page's limits (stickers, texts, stickers added from the upload tab; a text's length
    // and lines), whether it shows the upload tab, where it comes from, and who hears its stickers.
    var stickerMaxCount = 10
    var textMaxCount = 10
    var uploadStickerAddMaxLimit = 15
    var textMaxLength = 0
    var textMaxLine = 0
    var showLiveUploadSticker = false
    var sourceScene: String? = null
    var sourcePage: String? = null
    var stickerLogicListener: StickerLogicListener? = null

    /** The fragment tag the live picker shows under. */
    fun pickerTag(): String = "SSZStickerPickerDialogV2_" + (jobId ?: "")

    /** Told of each tab the live sticker picker shows. */
    interface LiveStickerCallback {
        fun onTabExposure(tabId: String, tabName: String)
    }
}
