package com.dalveren.sz.mediasdk.template

import com.dalveren.sz.mediasdk.badge.SSZMediaTemplateCardModel

/** The album's template guide card in this run: the users who tapped it, and the card tapped. */
object TemplateGuideCache {
    @JvmField
    val clickedUsers = HashMap<Long, Boolean>()

    @JvmField
    var clickedCard: SSZMediaTemplateCardModel? = null
}
