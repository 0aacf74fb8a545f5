package com.dalveren.app.ui.home

import android.content.Context
import com.dalveren.app.ui.home.native_home.model.bottomtab.BottomTabInfo
import com.garena.android.uikit.tab.cell.TabCell

/**
 * The home screen's tabs in bar order, the id of the tab that shows, and the tabs' pages that are made
 * on their first show (the Me tab's).
 */
class HomeTabController(private val tabs: List<HomeTab>) {
    var currentTabId: String? = null

    /** The home screen's session, the tracking events of its sections name it: the time it was made. */
    val sessionId: Long = System.currentTimeMillis()

    private val pages = HashMap<String, TabCell>()

    fun getTab(index: Int): HomeTab = tabs[index]

    /** The page of the tab with this id, once made. */
    fun getTab(tabId: String): TabCell? = pages[tabId]

    /** The page of the tab at index, made on first use for a tab with one; null for the others. */
    fun makePage(context: Context, index: Int): TabCell? {
        val tabId = tabs[index].tabId
        pages[tabId]?.let { return it }
        val page = if (tabId == "me") MeTabView(context) else return null
        pages[tabId] = page
        return page
    }

    fun getTabInfos(): List<BottomTabInfo> = tabs.map { it.tabInfo }

    /** A tab of the home screen; tabId is its tab key. */
    class HomeTab(val tabInfo: BottomTabInfo) {
        val tabId: String = tabInfo.tabKey
    }
}
