package com.dalveren.sz.serviceinterface

import android.app.Activity

/** The app's bottom tab bar on a page, as the video module looks it up in the service router. */
interface TabBarService {
    fun isTabBarShow(activity: Activity?): Boolean

    fun setTabBarColor(activity: Activity?, color: Int, tabId: Int)
}
