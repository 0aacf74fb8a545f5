package com.dalveren.app.ui.home.native_home.view.flashsales

import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleItem

/** The flash sale cell's clicks: source is the query appended to the flash sale page's link. */
interface FlashSaleItemListener {
    fun onItemClicked(source: String)

    fun onItemClickedWithData(source: String, skuBrief: FlashSaleItem, position: Int)
}
