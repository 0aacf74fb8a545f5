package com.dalveren.app.ui.home.native_home.cell.virtualview

import com.garena.android.appkit.eventbus.EventData

/**
 * The VN food-order status bar's cell (item template "food_order_status_item", which
 * `FoodOrderStatusBarMappingRules.getItemType` picks only for VN): its orders, texts and count-down are the other
 * countries' bar's, but it takes no new orders from the network bus; while bound and the home tab shows it hears the
 * UI bus's bubble pops.
 */
class FoodOrderStatusCell : FoodOrderStatusCell2() {
    private val bubbleHandler = FoodOrderStatusCellEventHandler_(this)

    override fun registerEvents(on: Boolean) {
        if (on) bubbleHandler.registerUI() else bubbleHandler.unregisterUI()
    }

    /** A bubble popped over the home page: the bar takes its place by the floating banner again, shown or hidden by its orders. */
    fun onBubbleOnAttached(event: EventData) {
        checkPopupFoodBar()
    }
}
