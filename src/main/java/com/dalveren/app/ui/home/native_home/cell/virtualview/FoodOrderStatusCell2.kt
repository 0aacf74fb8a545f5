package com.dalveren.app.ui.home.native_home.cell.virtualview

import android.view.View
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.native_home.engine.CellRegistry
import com.dalveren.app.util.StringResources
import com.dalveren.br.R
import com.dalveren.leego.eventbus.Event
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.vaf.virtualview.view.scroller.ScrollerRecyclerViewAdapter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The food-order status bar's cell (its orders the section's "data", each shown by the item template
 * "food_order_status_item2"): it registers as the section's cell "food_order_status", takes new orders
 * from the network bus while the home tab shows, and counts each order's time to delivery down.
 */
open class FoodOrderStatusCell2 : FoodOrderStatusBase() {
    private val eventHandler = FoodOrderStatusCell2EventHandler_(this)

    override fun postBindView(foodStatusCell: BaseCell<*>, foodStatusView: View) {
        super.postBindView(foodStatusCell, foodStatusView)
        CellRegistry.cells[SECTION] = this
        registerEvents(true)
    }

    override fun unBindView(foodStatusCell: BaseCell<*>, foodStatusView: View) {
        super.unBindView(foodStatusCell, foodStatusView)
        registerEvents(false)
    }

    /** The bar's events are heard while it is bound and the home tab shows: here the network bus's new orders. */
    protected open fun registerEvents(on: Boolean) {
        if (on) eventHandler.register() else eventHandler.unregister()
    }

    /** New orders from the network (a JSON array's text): the bar shows them, less those closed. */
    fun onFoodOrderStatusDataUpdate(data: String) {
        foodStatusData = try {
            JSONArray(data)
        } catch (e: org.json.JSONException) {
            return
        }
        filterFoodData()
        (foodScrollerView?.adapter as? ScrollerRecyclerViewAdapter)?.data = foodStatusData
        checkPopupFoodBar()
        refreshFoodBar()
    }

    /** Each item keeps its own data, so a scroll changes nothing the cell holds. */
    override fun onScrollerChanged() {
    }

    /** Drops the orders the user closed. */
    override fun filterFoodData() {
        val data = foodStatusData ?: return
        var i = data.length() - 1
        while (i >= 0) {
            if (removedItems.contains(data.optJSONObject(i)?.optString("order_id"))) data.remove(i)
            i--
        }
    }

    /** Takes a tick's seconds off each order's time to delivery; the bar shows again when a minute passes. */
    override fun onCountDown() {
        val data = foodStatusData ?: return
        var minuteChanged = false
        for (i in 0 until data.length()) {
            val order = data.optJSONObject(i) ?: continue
            if (!order.has(DURATION)) continue
            val seconds = maxOf(0, order.optInt(DURATION) - countdownInterval)
            order.put(DURATION, seconds)
            val minutes = seconds / 60
            if (order.optInt(TIME_REMAINING_MIN, -1) != minutes) {
                order.put(TIME_REMAINING_MIN, minutes)
                minuteChanged = true
            }
        }
        if (minuteChanged) refreshFoodBar()
    }

    /** New orders are taken only while the home tab shows. */
    override fun onHomeTabChanged(event: Event) {
        registerEvents(event.args["visible"] == "true")
    }

    companion object {
        const val SECTION = "food_order_status"
        private const val DURATION = "estimate_delivered_duration"

        @JvmStatic
        fun getEtaInfoVisible(showEta: Boolean): String = if (showEta) "visible" else "gone"

        /** The order's title for its time to delivery. */
        @JvmStatic
        fun getEtaTitleText(order: JSONObject): String = getText(order, "eta_titles")

        /** The order's minutes to delivery with their unit ("25 min"). */
        @JvmStatic
        fun getEtaMinsText(order: JSONObject): String =
            "${order.optInt(DURATION) / 60} " +
                StringResources.getString("sp_label_food_bar_eta_min", R.string.sp_label_food_bar_eta_min)

        /**
         * The order's text under key: a plain text, or texts by language code ({"en": …, "pt": …}), the
         * app's language first, then English, then any.
         */
        @JvmStatic
        fun getText(order: JSONObject, key: String): String {
            val texts = order.optJSONObject(key) ?: return order.optString(key)
            val language = ShopeeApplication.get().component.languageManager().currentLanguageCode
            return texts.optString(language).ifEmpty { texts.optString("en") }.ifEmpty {
                texts.keys().asSequence().map { texts.optString(it) }.firstOrNull { it.isNotEmpty() } ?: ""
            }
        }
    }
}
