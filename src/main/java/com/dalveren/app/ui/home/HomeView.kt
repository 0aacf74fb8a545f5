package com.dalveren.app.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.UserStore
import com.dalveren.app.ui.home.mall.TabContainerView
import com.dalveren.app.ui.home.native_home.model.bottomtab.BottomTabInfo
import com.dalveren.app.ui.home.native_home.view.bottomtab.BottomTabLayout
import com.dalveren.app.ui.home.native_home.view.bottomtab.PlainTabItemView
import com.dalveren.app.ui.home.tracking.HomeTabTracker
import com.dalveren.br.R

/**
 * The home screen: the selected tab's page in the tab container above the bottom tab bar. The bar
 * hands its clicks here.
 */
class HomeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val tabController = HomeTabController(defaultTabs(context).map { HomeTabController.HomeTab(it) })
    var animationHandler: HomeTabAnimationHandler? = null
    var tipHandler: HomeTabTipHandler? = null
    val eventBus = HomeEventBus()
    val tracker = HomeTabTracker()
    val loginStore = UserStore(ShopeeApplication.get())
    val navigator = HomeNavigator(context)

    /** The tab shown, or null before one is chosen. */
    fun getCurrentTab(): HomeTabController.HomeTab? =
        tabController.getTabInfos().indices.map { tabController.getTab(it) }.firstOrNull { it.tabId == tabController.currentTabId }

    /** The tab to open once a guest has logged in. */
    var pendingTabId: String? = null

    lateinit var tabContainer: View
        private set
    lateinit var bottomTabLayout: BottomTabLayout
        private set

    /** The index of the tab clicked last; -1 before any. */
    var clickedTabIndex = -1
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        tabContainer = findViewById(R.id.home_tab_container)
        bottomTabLayout = findViewById(R.id.home_bottom_tab)
        bottomTabLayout.setData(tabController.getTabInfos().toTypedArray())
        bottomTabLayout.setOnNavItemClickListener(com.appsflyer.internal.a(this))
        (tabContainer as TabContainerView).pageMaker = { tabController.makePage(context, it) }
        selectTab(BottomTabLayout.DEFAULT_INDEX)
    }

    /** Opens the tab with the given id; an unknown id leaves the selection as it is. */
    fun selectTab(tabId: String?) {
        val index = tabController.getTabInfos().indexOfFirst { it.tabKey == tabId }
        if (index >= 0) selectTab(index)
    }

    private fun selectTab(index: Int) {
        onTabSelected(index, true)
        (tabContainer as TabContainerView).select(index, false)
    }

    fun onTabClick(location: Int) {
        clickedTabIndex = location
    }

    /** Marks the tab at location active in the bar and the one selected before inactive. */
    fun onTabSelected(location: Int, changed: Boolean) {
        tabController.currentTabId = tabController.getTab(location).tabId
        if (changed) {
            bottomTabLayout.setInactive((tabContainer as TabContainerView).selectedIndex)
        }
        bottomTabLayout.setActive(location)
    }

    fun getTabTitle(tab: HomeTabController.HomeTab): String = tab.tabInfo.title

    fun clearRedDot(tabId: String) {
        tracker.redDotIdentifiers.remove(tabInfoOf(tabId)?.type)
    }

    fun clearBadge(tabId: String) {
        val index = indexOf(tabId)
        if (index < 0) return
        bottomTabLayout.badgeCounts.remove(index)
        (bottomTabLayout.tabViews[index] as? PlainTabItemView)?.badgeView?.visibility = View.GONE
    }

    /** Binds the tab's data again and, with animate, bounces it. */
    fun refreshTab(tabId: String, animate: Boolean) {
        val index = indexOf(tabId)
        if (index < 0) return
        val tabInfos = tabController.getTabInfos()
        bottomTabLayout.getTabItem(index)?.bindData(tabInfos[index], tabInfos.size)
        if ((tabContainer as TabContainerView).selectedIndex == index) {
            bottomTabLayout.setActive(index)
        }
        if (animate) {
            bottomTabLayout.animateTab(index, true)
        }
    }

    private fun indexOf(tabId: String) = tabController.getTabInfos().indexOfFirst { it.tabKey == tabId }

    private fun tabInfoOf(tabId: String) = tabController.getTabInfos().firstOrNull { it.tabKey == tabId }

    companion object {
        /** The bar's tabs until the server hands others. */
        fun defaultTabs(context: Context): List<BottomTabInfo> = listOf(
            BottomTabInfo("home", "home", context.getString(R.string.home_tab_home)),
            BottomTabInfo("mall", "mall", context.getString(R.string.home_tab_mall)),
            BottomTabInfo("shopee_video", "video", context.getString(R.string.home_tab_video)),
            BottomTabInfo("notification", "notification", context.getString(R.string.home_tab_notification)),
            BottomTabInfo("me", "me", context.getString(R.string.home_tab_me))
        )
    }
}
