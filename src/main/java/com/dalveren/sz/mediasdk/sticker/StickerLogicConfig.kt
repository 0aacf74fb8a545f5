package com.dalveren.sz.mediasdk.sticker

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

    /** Told of each tab the live sticker picker shows. */
    interface LiveStickerCallback {
        fun onTabExposure(tabId: String, tabName: String)
    }
}
