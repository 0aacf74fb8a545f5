package com.dalveren.app.ui.home.mall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the home tabs' pages, one child per tab, and shows the selected one.
 */
class TabContainerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var selectedIndex = -1
        private set

    /** Shows the page of the tab at index; smooth asks for an animated switch. */
    fun select(index: Int, smooth: Boolean) {
        selectedIndex = index
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (i == index) View.VISIBLE else View.GONE
        }
    }
}
