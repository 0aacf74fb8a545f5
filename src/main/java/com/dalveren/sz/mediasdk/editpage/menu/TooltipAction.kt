package com.dalveren.sz.mediasdk.editpage.menu

/**
 * Decides whether a tooltip may show now.
 */
interface TooltipAction {
    fun shouldShow(): Boolean
}
