package com.dalveren.app.ui.home.tracking

import com.dalveren.app.ui.home.native_home.model.bottomtab.BottomTabInfo

/**
 * What the bottom tab clicks report: whether it is the first click, the tab's name, its red dot
 * and notification content.
 */
class HomeTabTracker {
    var isFirstClick = true

    /** The red dot shown on a tab, keyed by tab type. */
    val redDotIdentifiers = HashMap<String, String>()

    var tabInfos: List<BottomTabInfo> = emptyList()
        private set

    fun setTabInfos(tabInfos: List<BottomTabInfo>) {
        this.tabInfos = tabInfos
    }

    fun getTabName(tabInfo: BottomTabInfo): String = tabInfo.type

    /** The unread count for the notification tab while there is any; null otherwise. */
    fun getNotiContent(tabInfo: BottomTabInfo): String? =
        if (tabInfo.type == "notification" && unreadNotiCount > 0) unreadNotiCount.toString() else null

    companion object {
        @JvmField
        @Volatile
        var unreadNotiCount = 0
    }
}
