package com.dalveren.app.ui.home.native_home.view.bottomtab

import android.view.View

/**
 * Bounces a tab item once, when the tab is in view and the bar is shown.
 */
class TabAnimator(
    private val tabView: View,
    private val tabLayout: BottomTabLayout,
    private val isViewable: Boolean
) : Runnable {
    override fun run() {
        if (!isViewable || tabLayout.visibility != View.VISIBLE) return
        tabView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).withEndAction {
            tabView.animate().scaleX(1f).scaleY(1f).setDuration(150L).start()
        }.start()
    }
}
