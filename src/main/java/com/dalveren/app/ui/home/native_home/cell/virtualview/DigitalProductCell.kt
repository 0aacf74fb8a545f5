/*
 * After binding, finds the virtual view named by SLIDER_NAME and, if it is a Scroller backed by a
 * ScrollerContainer, sets its recycled-view pool limit for view type 0 to zero. The other
 * lifecycle callbacks do nothing. The companion holds the item-count thresholds and a see-more
 * link getter.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview

import android.view.View
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.vaf.virtualview.core.IContainer
import com.dalveren.leego.vaf.virtualview.view.scroller.Scroller
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerContainer

class DigitalProductCell : VirtualViewCell {
    override fun isValid(cell: BaseCell<*>): Boolean {
        return true
    }
    override fun onCellRemoved(cell: BaseCell<*>) {}

    override fun bindView(cell: BaseCell<*>, view: View) {

    }
    override fun postBindView(cell: BaseCell<*>, view: View) {
        // This cast throws for a non-IContainer view, and after it Kotlin smart-casts view for the
        // lookup below.
        view as IContainer
        val dynamicView = view.virtualView.findViewBaseByName(SLIDER_NAME) as? Scroller
        dynamicView?.let { base ->
            (base.nativeView as? ScrollerContainer)?.apply {
                // A zero limit drops scrapped type-0 views rather than keeping them for reuse.
                scrollerImp?.recycledViewPool?.setMaxRecycledViews(0, 0)
            }
        }
    }

    override fun unBindView(cell: BaseCell<*>, view: View) {
    }

    override fun onBindViewException(cell: BaseCell<*>, view: View, e: Exception) {
    }

    companion object {
        private const val SLIDER_NAME = "slider"
        const val MAX_ITEMS_COUNT: Int = 10//滑动总共items数量
        const val MIN_SCROLL_ICON_ITEMS_COUNT = 4//出现底部滑动icon条件
        const val MIN_QUICK_BUY_ITEMS_COUNT = 2//出现快捷购买条件
        /**
         * The getter is recomputed on each read. The else branch covers any subject not listed.
         */
        val seeMoreAction: String
            get() = when ("BR") {
                "SG" -> "https://sg.store.example/digital-product/m?dp_from_source=11"
                "TH" -> "https://th.store.example/digital-product/m?dp_from_source=11"
                "TW" -> "https://tw.store.example/m/DP?dp_from_source=11"
                "ID" -> "https://id.store.example/produk-digital/m?dp_from_source=11"
                "PH" -> "https://ph.store.example/digital-product/m?dp_from_source=11"
                "VN" -> "https://vn.store.example/digital-product/m?dp_from_source=11"
                "MY" -> "https://my.store.example/digital-product/m?dp_from_source=11"
                else -> ""
            }
    }
}
