package com.dalveren.sz.mediasdk.badge

/** The host's answer to a guide card request: the card (null for none) is kept for the page. */
class BadgeCardRequestCallback(
    @JvmField val listener: BadgeGuideListener,
    @JvmField val callback: BadgeGuideListener.Callback
) {
    fun onCardLoaded(card: SSZMediaTemplateCardModel?) {
        listener.card = card
    }
}
