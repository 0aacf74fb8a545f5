/*
 * After binding, finds the virtual view named "DealNearbySlider" and, if it is a Scroller backed
 * by a ScrollerContainer, limits the recycled-view pool for view type 0 to zero. The other
 * callbacks are empty, and a view that isn't an IContainer throws on the cast.
 */
package com.dalveren.app.ui.home.native_home.cell.virtualview

import android.view.View
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.vaf.virtualview.core.IContainer
import com.dalveren.leego.vaf.virtualview.view.scroller.Scroller
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerContainer

class DealNearbyCell : VirtualViewCell {
    override fun isValid(cell: BaseCell<*>): Boolean {
        return true
    }
    override fun onCellRemoved(cell: BaseCell<*>) {}

    override fun bindView(cell: BaseCell<*>, view: View) {

    }
    override fun postBindView(cell: BaseCell<*>, view: View) {
        view as IContainer
        val dynamicView = view.virtualView.findViewBaseByName("DealNearbySlider") as? Scroller
        dynamicView?.let { base ->
            (base.nativeView as? ScrollerContainer)?.apply {
                // With a limit of zero, scrapped type-0 views are discarded and not reused. A null
                // scrollerImp or pool skips the call.
                scrollerImp?.recycledViewPool?.setMaxRecycledViews(0, 0)
            }
        }
    }

    override fun unBindView(cell: BaseCell<*>, view: View) {
    }

    override fun onBindViewException(cell: BaseCell<*>, view: View, e: Exception) {
    }
}
