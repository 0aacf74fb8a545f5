package com.dalveren.app.ui.home.native_home.tracker

import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine
import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleItem
import com.google.gson.JsonObject

/** The home flash sale's item tracking: the items already seen while the home tab shows, and an item's data. */
object FlashSaleTracker {
    /** The items (promotion and item id) whose impression is sent; cleared when the home tab hides. */
    @JvmField
    val impressionRecords: MutableSet<String> = HashSet()

    /** The tracking data of item at position of the list, in the new (3.5) or old (2.5) UI, with the session's end. */
    @JvmStatic
    fun buildItemClickData(item: FlashSaleItem, position: Int, isRevamp: Boolean, endTime: Long?): JsonObject =
        JsonObject().apply {
            addProperty("layout_id", NativeHomeEngine.layoutId)
            addProperty("layout_type", NativeHomeEngine.layoutType)
            addProperty("layout_track_id", NativeHomeEngine.layoutTrackId)
            addProperty("itemid", item.itemId)
            addProperty("shopid", item.shopId)
            addProperty("promotionid", item.promotionId)
            addProperty("location", position)
            addProperty("discount", item.rawDiscount)
            addProperty("is_shopee_food", item.isShopeeFood)
            addProperty("ui_type", if (isRevamp) "normal_module_3_5" else "normal_module_2_5")
            if (endTime != null) addProperty("end_time", endTime)
        }
}
