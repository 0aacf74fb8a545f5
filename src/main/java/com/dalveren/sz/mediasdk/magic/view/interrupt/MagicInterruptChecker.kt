package com.dalveren.sz.mediasdk.magic.view.interrupt

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity

/**
 * Asked before a magic on the panel is applied: a magic it stops is not applied, and it is told so.
 */
interface MagicInterruptChecker {
    fun shouldInterrupt(magicModel: SSZMediaMagicEffectEntity, curTabId: String): Boolean

    fun onInterruptNotified(magicModel: SSZMediaMagicEffectEntity, curTabId: String)
}
