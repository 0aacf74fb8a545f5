package com.dalveren.app.react.prefetch.image.me

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils

/** The Me page header's sizes, in pixels: its icons sit below the status bar. */
object MeHeaderDimens {
    private fun dp(value: Int): Int =
        (value * ShopeeApplication.getInstance().resources.displayMetrics.density).toInt()

    fun getIconTopMargin(): Int = DimenUtils.getStatusBarHeight(ShopeeApplication.getInstance()) + dp(8)

    /** Taller for a logged-in user, whose account shows in it. */
    fun getHeaderHeight(loggedIn: Boolean): Int = getIconTopMargin() + dp(if (loggedIn) 112 else 72)

    fun isBlurEnabled(): Boolean = DRERuntimeSwitch.isLifeCycleToggleOn("dre_me_page_header_blur")
}
