package com.dalveren.app.ui.home.native_home.view.textbanner

/** What a TextBanner tells its adapter's listeners. */
interface TextBannerCallbacks {
    /** A slide from the item at positionOut to the one at positionIn starts or ends. */
    interface OnItemAnimListener {
        fun onItemAnimStart(positionOut: Int, positionIn: Int)

        fun onItemAnimEnd(positionOut: Int, positionIn: Int)
    }
}
