package com.dalveren.app.ui.base

import android.content.Context
import android.widget.LinearLayout

/** The page of a home tab: told when its tab shows and hides, and when the page goes. */
open class BaseTabView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }

    open fun onShow() {}

    open fun onHide() {}

    open fun onDestroy() {}
}
