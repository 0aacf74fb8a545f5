package com.dalveren.sz.mediasdk.editpage.menu

import com.dalveren.sz.mediasdk.editpage.entity.SSZMenuEntity
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.view.bottombar.BottomBarItemView

/**
 * Runs once the menu bar is rebuilt for the page at position: each entry shown takes the state
 * its entity holds (usable or dimmed, enhance selected), then a pending tooltip may show.
 * A position outside the pages does nothing.
 */
class MenuRefreshRunnable(
    private val size: Int,
    private val container: SSZSMenuContainerView,
    private val position: Int,
    private val menuArray: List<SSZMenuEntity>?,
    private val hasStyle: Boolean
) : Runnable {
    override fun run() {
        if (position !in 0 until size) {
            return
        }
        Logger2.debug("MenuRefreshRunnable", "refresh menu of page $position, video: $hasStyle")
        menuArray?.forEach { entity ->
            val item = container.getMenuItemView(entity.id) as? BottomBarItemView ?: return@forEach
            item.setUsableInUI(entity.usable)
            if (entity.id == 13) {
                item.isSelected = container.viewModel?.curEnhanceValue ?: false
            }
        }
        container.viewModel?.toolTipHelper?.showTooltip()
    }
}
