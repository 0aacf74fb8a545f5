package com.dalveren.sz.mediasdk.editpage.menu

import android.view.View
import androidx.lifecycle.Observer

/** The page's visible state for its menu: state 1 (a panel shows) hides the menu. */
class VisibleStateObserver(private val menu: BaseMenuContainerView) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        menu.visibility = if (value == 1) View.GONE else View.VISIBLE
    }
}
