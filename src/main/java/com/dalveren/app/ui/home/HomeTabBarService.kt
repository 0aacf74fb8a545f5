package com.dalveren.app.ui.home

import android.app.Activity
import com.dalveren.sz.serviceinterface.TabBarService

/**
 * The home screen's bottom tab bar, as the video pages find it in the service router: whether it shows, and its
 * colour, with the tab at tabId in the active dark style as the bar's dark and transparent modes set it.
 */
object HomeTabBarService : TabBarService {
    private fun barOf(activity: Activity?) = (activity as? HomeActivity)?.homeView?.bottomTabLayout

    override fun isTabBarShow(activity: Activity?): Boolean = barOf(activity)?.isShown ?: false

    override fun setTabBarColor(activity: Activity?, color: Int, tabId: Int) {
        val bar = barOf(activity) ?: return
        bar.setBackgroundColor(color)
        for (i in bar.tabViews.indices) {
            bar.getTabItem(i)?.setDarkMode(i == tabId)
        }
    }
}
