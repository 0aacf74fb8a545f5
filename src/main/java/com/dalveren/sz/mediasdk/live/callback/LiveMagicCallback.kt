/*
 * Declares the hooks a magic panel calls on its host. All 26 are abstract with no default bodies,
 * so an implementation must override each one. Only shouldInterceptMagic returns a value.
 */
package com.dalveren.sz.mediasdk.live.callback

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicTable

/**
 * What a magic panel tells its host: shown and dismissed, a magic picked, applied, dropped or
 * cleared, tabs and items seen and tapped, and toasts to show.
 */
interface LiveMagicCallback {
    fun onPanelShown()

    fun onPanelDismissed()

    fun onPanelLoaded()

    /**
     * The entity is nullable, so a position and tab can arrive without one.
     */
    fun onMagicSelected(position: Int, tabId: String, entity: SSZMediaMagicEffectEntity?)

    fun onMagicUnselected(position: Int, tabId: String, entity: SSZMediaMagicEffectEntity?)

    /**
     * Unlike the select and unselect hooks, this one takes the tab id before the position.
     */
    fun onMagicApplied(tabId: String, position: Int, entity: SSZMediaMagicEffectEntity?, isApply: Boolean, isCheckFromUser: Boolean, isIgnoreNeedShowLoadingTip: Boolean)

    fun onMagicModelApplied(entity: SSZMediaMagicEffectEntity)

    fun onMagicEntityApplied(entity: SSZMediaMagicEffectEntity)

    fun onClearApplied()

    /**
     * Its Boolean is the host's answer for the entity and the current tab, and it is the only
     * result the panel gets back.
     */
    fun shouldInterceptMagic(entity: SSZMediaMagicEffectEntity?, curTabId: String): Boolean

    fun onMagicSwitch()

    fun onMagicFocusLost()

    fun onMagicCancel()

    fun onMagicRefresh()

    fun onMagicPanelReset()

    fun onMagicPanelClosed()

    fun onMagicCategoryChanged()

    fun onGalleryHidden()

    fun onMagicItemVisible(tabId: String?, position: Int, entity: SSZMediaMagicEffectEntity?)

    fun reportItemAction(position: Int, itemId: String?, tabName: String?)

    /**
     * The table may be null; refresh arrives as a flag beside the position.
     */
    fun onMagicPageChanged(position: Int, table: SSZMediaMagicTable?, refresh: Boolean)

    fun onMagicTabVisible(position: Int, table: SSZMediaMagicTable?)

    fun onMagicTabExposed(position: Int, table: SSZMediaMagicTable?)

    fun onMagicTabTapped(table: SSZMediaMagicTable?)

    fun onMagicTypeSelected(table: SSZMediaMagicTable?)

    fun onToastRequested(toastContent: String?, showAbove: Boolean)
}
