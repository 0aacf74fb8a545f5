package com.dalveren.sz.mediasdk.editpage.panel

import com.dalveren.sz.mediasdk.editpage.panel.filter.FilterPanel
import com.dalveren.sz.mediasdk.filter.entity.FilterItem
import com.dalveren.sz.mediasdk.player.SSZFilterInfo

/**
 * The edit panel's filter panel listener: a pick goes to the shown media through the view model's
 * `filterUpdateState` (the media pages apply it), and hiding the panel brings the menu back.
 */
class FilterPanelCallback(private val container: SSZEditPanelContainerView) : FilterPanel.Callback {
    override fun onFilterSelected(item: FilterItem, exportIndex: Int) {
        val model = item.model
        container.getViewModel()?.filterUpdateState?.value =
            SSZFilterInfo(model?.uuid ?: "", model?.tabId ?: "", "", item.getIntensity().toDouble())
    }

    override fun onPanelHidden() {
        container.getViewModel()?.showMenuContainer()
    }
}
