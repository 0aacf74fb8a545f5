package com.dalveren.sz.mediasdk.badge

/** A job's wait for the album's template guide card, and the page it is for. */
class BadgeGuideListener(@JvmField val jobId: String?) {
    /** The album page that shows the card. */
    interface Callback

    @JvmField
    var card: SSZMediaTemplateCardModel? = null
}
