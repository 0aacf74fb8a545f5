package com.dalveren.sz.mediasdk.magic.view.config

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity

/** Who the take page's magic panel tells of the magic picked in it. */
class MagicPanelCallbacks {
    /** Told of each pick: the magic, or null when the pick was cleared. */
    fun interface Listener {
        fun onMagicApplied(entity: SSZMediaMagicEffectEntity?)
    }

    @JvmField
    var listener: Listener? = null
}
