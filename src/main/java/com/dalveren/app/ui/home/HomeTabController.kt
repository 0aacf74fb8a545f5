package com.dalveren.app.ui.home

import com.dalveren.app.ui.home.native_home.model.bottomtab.BottomTabInfo

/**
 * The home screen's tabs in bar order.
 */
class HomeTabController(private val tabs: List<HomeTab>) {

    fun getTab(index: Int): HomeTab = tabs[index]

    fun getTabInfos(): List<BottomTabInfo> = tabs.map { it.tabInfo }

    /** A tab of the home screen; tabId is its tab key. */
    class HomeTab(val tabInfo: BottomTabInfo) {
        val tabId: String = tabInfo.tabKey
    }
}
