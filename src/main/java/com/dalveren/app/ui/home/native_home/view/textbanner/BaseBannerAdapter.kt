package com.dalveren.app.ui.home.native_home.view.textbanner

/**
 * The items of a TextBanner: the banner listens for their change, a caller for each slide between
 * two of them.
 */
abstract class BaseBannerAdapter<T>(items: List<T>) : BannerAdapter<T> {
    var items: List<T> = items

    var onChangeListener: BannerAdapter.OnChangeListener? = null

    var itemAnimListener: TextBannerCallbacks.OnItemAnimListener? = null

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T? = items.getOrNull(position)
}
