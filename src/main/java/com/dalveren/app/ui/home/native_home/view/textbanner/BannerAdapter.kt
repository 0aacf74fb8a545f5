package com.dalveren.app.ui.home.native_home.view.textbanner

/** The items of a TextBanner, which is told when they change. */
interface BannerAdapter<T> {
    fun getCount(): Int

    fun getItem(position: Int): T?

    interface OnChangeListener {
        fun onChange()
    }
}
