package com.dalveren.sz.mediasdk.magic.view.config

import com.dalveren.sz.mediasdk.load.MagicProvider

/** What the take page's magic panel is made for: the job's business and its magic provider. */
class MagicPanelConfig {
    @JvmField
    var businessId: String = ""

    @JvmField
    var magicProvider: MagicProvider? = null
}
